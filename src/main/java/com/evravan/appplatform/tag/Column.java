/*
 * Wraps its body in a grid column div. doStartTag opens the div with a width class derived from
 * span and the enclosing Group's column count. The body is then written directly to the page, and
 * doEndTag closes the div.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public final class Column extends BaseTag {
	private static final long serialVersionUID = 7631715466701286145L;

	private String name;
	private String id;
	private String span;
	

	public int doEndTag() throws JspException {
		JspWriter jw = pageContext.getOut();
		StringBuffer cmpBfr = new StringBuffer();
		cmpBfr.append("</div>\n");
		try {
			jw.println(cmpBfr.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	public int doStartTag() throws JspException {
		JspWriter jw = pageContext.getOut();
		StringBuffer cmpBfr = new StringBuffer();
		Group group=null;
		// A Column needs an enclosing Group, because the width class is computed from that Group's
		// cols.
		group=(Group)findAncestorWithClass(this, Group.class);
		cmpBfr.append("<div ");
		if (name != null && !name.equals("")) {
			cmpBfr.append(" name=\"" + name + "\" ");
		}
		// span and cols must be numeric strings, since Integer.parseInt throws otherwise and the
		// exception leaves doStartTag. For example, span 2 in a 4-column group looks up
		// key.cols.12.
		cmpBfr.append(" class=\"" + this.getColsCssClassName(Integer.parseInt(span), Integer.parseInt(group.getCols()))
				+ "\" ");
		cmpBfr.append(" id=\"" + id + "\" ");
		cmpBfr.append(" >\n");

		try {
			jw.print(cmpBfr.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return EVAL_BODY_INCLUDE;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the span
	 */
	public String getSpan() {
		return span;
	}

	/**
	 * @param span the span to set
	 */
	public void setSpan(String span) {
		this.span = span;
	}


	
	
}
