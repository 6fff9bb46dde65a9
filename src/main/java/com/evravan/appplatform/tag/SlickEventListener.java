/*
 * Builds a JavaScript snippet that subscribes a page function to a named event of the object
 * called "<name>_grid". The snippet goes to the nearest enclosing SlickGrid, else SpreadSheet,
 * else TemplateGrid, and all three branches build the same text.
 */
package com.evravan.appplatform.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SlickEventListener extends BodyTagSupport {
	private static final long serialVersionUID = -5987703776384130935L;
	private String eventName;
	private String function;
	public String getEventName() {
		return eventName;
	}
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	public String getFunction() {
		return function;
	}
	public void setFunction(String function) {
		this.function = function;
	}	
	@Override
	public int doStartTag() throws JspException {
		return super.doStartTag();
	}
	@Override
	public int doEndTag() throws JspException {
		StringBuffer contentBfr = new StringBuffer();
		SlickGrid grid = null;
		SpreadSheet sheet =null;
		TemplateGrid tmplGrid =null;
		// Ancestors are searched in the order grid, sheet, template grid, and each later one is
		// looked up only when the earlier is missing.
		grid = (SlickGrid) findAncestorWithClass(this, SlickGrid.class);
		if(grid==null){
			sheet = (SpreadSheet) findAncestorWithClass(this, SpreadSheet.class);
			if(sheet==null){
				tmplGrid = (TemplateGrid) findAncestorWithClass(this, TemplateGrid.class);
			}
		}		
		
		if(grid!=null){			
			// For name "orders", eventName "onClick" and function "showRow", this gives
			// orders_grid.onClick.subscribe(function(e,args){ showRow(e,args,this); }); with no
			// function the handler body is empty.
			contentBfr.append(grid.getName() + "_grid" 
						+ "." + eventName + ".subscribe(");
			contentBfr.append("function(e,args){\n");
			if(function!=null&&!function.equals(""))
				contentBfr.append(function + "(e,args,this);\n");
			contentBfr.append("});\n");
			grid.setScriptBuffer(contentBfr);
		}else if(sheet!=null){
			contentBfr.append(sheet.getName() + "_grid" 
						+ "." + eventName + ".subscribe(");
			contentBfr.append("function(e,args){\n");
			if(function!=null&&!function.equals(""))
				contentBfr.append(function + "(e,args,this);\n");
			contentBfr.append("});\n");
			sheet.setScriptBuffer(contentBfr);
		}
		else{
			// Reached whenever neither a grid nor a sheet encloses the tag.
			contentBfr.append(tmplGrid.getName() + "_grid" 
					+ "." + eventName + ".subscribe(");
		contentBfr.append("function(e,args){\n");
		if(function!=null&&!function.equals(""))
			contentBfr.append(function + "(e,args,this);\n");
		contentBfr.append("});\n");
		tmplGrid.setScriptBuffer(contentBfr);
			
		}
		return super.doEndTag();
	}

}
