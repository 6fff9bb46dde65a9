/*
 * Renders a date field as a labelled text input inside a div, followed by a calendar icon link
 * and, when required, a marker span. The markup is built in one buffer and written to the page
 * output at the end tag. The setters fill the fields before doEndTag runs, and an optional string
 * that is null or empty leaves its attribute out. When an enclosing Form tag exists, the field
 * name gets the form's root as a prefix, and a script that calls datepicker on the input is handed
 * to that form. The label, placeholder, tooltip and CSS class names come from BaseTag.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public final class Date extends BaseTag {

	private static final long serialVersionUID = -4981113452617487371L;
	
	/**
	 * Joined to the enclosing form's root as root.name, so root order and name dueDate render as
	 * order.dueDate; without a form the name is used as is.
	 */
	private String name;			//	name
	private String styleClass;		//  cssClass
	private String tabIndex;		//	tabIndex
	private String size;			//	size
	private String autoFocus;   	//	autoFocus
	private boolean disabled;	    //	disabled
	private boolean readonly;	    //	readonly
	private String min;		    	//	min
	private String max;         	//  max
	private String maxlength;		//	maxlength
	private String pattern; 		//	pattern
	private boolean required;	    //	required
	private String value; 		    //	value
	/**
	 * Used for the input's id and the label's for attribute, so a null id renders the text null in
	 * both places.
	 */
	private String id;
	
	@Override
	public int doEndTag() throws JspException {

		JspWriter jw = pageContext.getOut();
		StringBuffer cmpBfr = new StringBuffer();
		Form form = null;
		// findAncestorWithClass returns null when no Form encloses this tag, and every later use
		// of form checks for that null.
		form = (Form) findAncestorWithClass(this, Form.class);

		cmpBfr.append("\t\t\t <div class=\"" + getCssClassName("key.input.date") + "\">\n");
		cmpBfr.append("\t\t\t <label for=\"" + id + "\">" + getLabel() + "</label>\n");
		
		// An unset or empty tabIndex still writes tabindex with an empty value; it does not drop
		// the attribute.
		cmpBfr.append("\t\t\t<input type=\"text\" id = \"" + id + "\" tabindex = \""
				+ ((tabIndex != null && !tabIndex.equals("")) ? tabIndex : "") + "\" ");
		
		// Joins styleClass, a space and the tooltip style, then adds chkMandatory when required,
		// e.g. wide plus required gives "wide <tooltip style> chkMandatory".
		cmpBfr.append(" class = \"" + ((styleClass != null && !styleClass.equals("")) ? styleClass : "") + " " + getTextTooltipStyle() 
				+ ((required)?" chkMandatory":"") + "\" ");
		
		// A null value renders as value="" and a non-null one is entity-escaped before it is
		// placed in the attribute.
		cmpBfr.append(" name=\"" + (form != null ? form.getRoot() + "." : "") + name + "\" value=\""
				+ (value != null ? escapeAttribute(value) : "") + "\" ");

		// readonly
		if (readonly) {
			cmpBfr.append(" readonly ");
		}

		// size
		if (size != null && !size.equals("")) {
			cmpBfr.append(" size=" + size + " ");
		}
		
		// autofocus
		if (autoFocus != null && !autoFocus.equals("")) {
			// Only presence is checked, so any non-empty autoFocus string, even "false", turns
			// autofocus on.
			cmpBfr.append(" autofocus ");
		}

		// disabled
		if (disabled) {
			cmpBfr.append(" disabled ");
		}
		

		// min
		if (min != null && !min.equals("")) {
			cmpBfr.append(" min = \"" + min + "\" ");
		}
		
		// max
		if (max != null && !max.equals("")) {
			cmpBfr.append(" max = \"" + max + "\" ");
		}

		// maxlength
		if (maxlength != null && !maxlength.equals("")) {
			cmpBfr.append(" maxlength=\"" + maxlength + "\" ");
		}

		// pattern
		if (pattern != null && !pattern.equals("")) {
			cmpBfr.append(" pattern=\"" + pattern + "\" ");
		}

		// placeholder and tooltip
		cmpBfr.append(" placeholder=\"" + getPlaceholder() + "\" ");
		cmpBfr.append(" title=\"" + getTooltip() + "\" ");
		
		// required for the datefield
		if (required) {
			cmpBfr.append(" required ");
		}

		// closing the element.
		
		cmpBfr.append("/>\n");
		// The link and icon come after the input's closing /> and sit beside it in the same div.
		cmpBfr.append("<a class=\"cs-ts-14 cs-lookup\" href=\"#\">\n");
		cmpBfr.append("<i class=\"fa fa-calendar\"></i>\n");
		cmpBfr.append("</a>\n");
		if(required)
			cmpBfr.append("<span class=\"" + getCssClassName("key.required") + "\"></span>");
		cmpBfr.append("\t\t\t</div>\n");
		
		// This script is built apart from cmpBfr and never written to jw; it reaches the page only
		// through the enclosing form.
		StringBuffer bindBuffer = new StringBuffer();
		// The selector is "#" plus id, the id the input above is rendered with.
		bindBuffer.append("\t\t\t\t\t$( \"#" + id + "\").datepicker({\n");
		bindBuffer.append("\t\t\t\t\t\tchangeMonth: true,\n");
		bindBuffer.append("\t\t\t\t\t\tchangeYear: true,\n");
		bindBuffer.append("\t\t\t\t\t\tshowOtherMonths: true,\n");
		bindBuffer.append("\t\t\t\t\t\tselectOtherMonths: true,\n");
		bindBuffer.append("\t\t\t\t\t\tshowButtonPanel: true,\n");
		bindBuffer.append("\t\t\t\t\t\tmonthNamesShort: [\"JAN\",\"FEB\",\"MAR\",\"APR\",\"MAY\",\"JUN\","
				+ "\"JUL\",\"AUG\",\"SEP\", \"OCT\", \"NOV\", \"DEC\"],\n");
		// With dateFormat dd-M-yy, M picks from the monthNamesShort list above, so the month shows
		// as an uppercase name such as MAR.
		bindBuffer.append("\t\t\t\t\t\tdateFormat: 'dd-M-yy' });\n");
				
		// A write failure is printed and swallowed, so the tag still returns EVAL_PAGE and the
		// form still receives the script.
		try {
			
			jw.append(cmpBfr.toString());
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		if (form != null) {
			form.setBindBuffer(bindBuffer);
		}
		// EVAL_PAGE lets the rest of the page after this tag go on being processed.
		return EVAL_PAGE;
	}

	/**
	 * Escapes the five HTML-special characters so the value stays inside its quoted attribute,
	 * e.g. a"b<c becomes a&quot;b&lt;c. Every '&' is escaped, so an existing "&amp;" becomes
	 * "&amp;amp;".
	 */
	private static String escapeAttribute(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	@Override
	public int doStartTag() throws JspException {
		
		// Adds nothing to BaseTag's start handling; all output happens in doEndTag.
		return super.doStartTag();
	}

	public String getAutoFocus() {
		return autoFocus;
	}

	public String getId() {
		return id;
	}

	public String getMax() {
		return max;
	}

	public String getMaxlength() {
		return maxlength;
	}

	public String getMin() {
		return min;
	}

	public String getName() {
		return name;
	}

	public String getPattern() {
		return pattern;
	}

	public String getSize() {
		return size;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public String getTabIndex() {
		return tabIndex;
	}

	public String getValue() {
		return value;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public boolean isRequired() {
		return required;
	}

	public void setAutoFocus(String autoFocus) {
		this.autoFocus = autoFocus;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public void setTabIndex(String tabIndex) {
		this.tabIndex = tabIndex;
	}

	/**
	 * Stored raw; doEndTag escapes it only when it renders the value attribute.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
