/*
 * Wraps its body in a div. doStartTag writes the opening tag with an optional name, the class from
 * getCssClassName("key.group") and the id, and the body is then included. doEndTag writes the
 * closing div. An IOException is only printed in either method, and rendering continues.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public final class Group extends BaseTag{
	private static final long serialVersionUID = 3480997727129930577L;
	//HTML Attributes 
	    private String name;
		private String id;		
		private String cols;
		
		
		@Override
		public int doEndTag() throws JspException {
			JspWriter jw = pageContext.getOut();
			StringBuffer cmpBfr = new StringBuffer();
			cmpBfr.append("</div>").append("\n");
			try {
				jw.println(cmpBfr.toString());
			} catch (IOException e) {
		     e.printStackTrace();
			}
			return EVAL_PAGE;
		}
		@Override
		public int doStartTag() throws JspException {
			JspWriter jw = pageContext.getOut();
			StringBuffer cmpBfr = new StringBuffer();
			cmpBfr.append("<div ");
			if(name != null && !name.equals("")){
				cmpBfr.append(" name=\"" + name + "\" ");
			}
			
			cmpBfr.append(" class=\"" + getCssClassName("key.group") + "\" ");
			// The id is always written, so a null id gives id="null".
			cmpBfr.append(" id=\"" + id + "\" ");
			cmpBfr.append(" >").append("\n");
			try {
				jw.print(cmpBfr.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return EVAL_BODY_INCLUDE;
		}
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		public String getId() {
			return id;
		}
	 
		public void setId(String id) {
			this.id = id;
		}
		public String getCols() {
			return cols;
		}
		public void setCols(String cols) {
			this.cols = cols;
		}
}
