/*
 * Renders an email field as a labelled input of type email inside a div, with a marker span after
 * it when required, and writes it to the page at the end tag. The setters fill the attribute
 * fields first, and an optional string that is null or empty leaves its attribute out. An
 * enclosing Form tag only supplies a root that is prefixed to the field name. No picker script is
 * built and nothing is passed back to the form.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public final class Email extends BaseTag {

	private static final long serialVersionUID = 3497640506022927038L;
	/**
	 * Prefixed with the enclosing form's root and a dot, e.g. root user and name email give
	 * user.email; without a form it is used as is.
	 */
	private String name;
	private String styleClass;
	private String tabIndex;
	private String size;
	private String autoFocus;
	private boolean disabled;
	private boolean readonly;
	private String min;
	private String max;
	private String maxlength;
	private String pattern;
	private boolean required;
	private String value;
	/**
	 * Used for both the input id and the label's for attribute, so a null id appears as the text
	 * null in each.
	 */
	private String id;

	@Override
	public int doEndTag() throws JspException {

		JspWriter jw = pageContext.getOut();
		StringBuffer cmpBfr = new StringBuffer();
		Form form = null;
		// Null when no Form tag encloses this one, and the name prefix below is then skipped.
		form = (Form) findAncestorWithClass(this, Form.class);

		cmpBfr.append("\t\t\t <div class=\"" +  getCssClassName("key.input.email") + "\">\n");
		cmpBfr.append("\t\t\t <label for=\"" + id + "\">" + getLabel() + "</label>\n");
		// The tabindex attribute appears even when tabIndex is null or empty, with an empty value
		// in that case.
		cmpBfr.append("\t\t\t<input type=\"email\" id = \"" + id + "\" tabindex = \""
				+ ((tabIndex != null && !tabIndex.equals("")) ? tabIndex : "") + "\" ");
		// The class list is styleClass, then the tooltip style, then chkMandatory when required,
		// separated by spaces.
		cmpBfr.append(" class = \"" + ((styleClass != null && !styleClass.equals("")) ? styleClass : "") + " " + getTextTooltipStyle() 
				+ ((required)?" chkMandatory":"") + "\" ");
		// Only a non-null value is escaped and written, and a null value renders as an empty value
		// attribute.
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
			// Presence alone enables autofocus, so a value such as "no" still switches it on.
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

		// required for the email field
		if (required) {
			cmpBfr.append(" required ");
		}

		// Closes the input directly, with no icon link after it.
		cmpBfr.append("/>\n");
		if(required)
			cmpBfr.append("<span class=\"" + getCssClassName("key.required") + "\"></span>");
		cmpBfr.append("\t\t\t</div>\n");
		
		
		// On an IOException the trace is printed and the tag still returns EVAL_PAGE, so the page
		// goes on rendering.
		try {
			
			jw.append(cmpBfr.toString());
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	/**
	 * Escapes &, <, >, " and ' so the value cannot end its quoted attribute, e.g. a"b<c becomes
	 * a&quot;b&lt;c.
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
		
		// Defers to BaseTag; all markup is produced in doEndTag.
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
	 * Held as given; escapeAttribute is applied only when doEndTag renders it.
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
