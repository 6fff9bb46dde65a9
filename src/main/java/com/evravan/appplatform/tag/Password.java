/*
 * Renders a password field, written straight to the page output in doEndTag: a wrapper div, a
 * label tied to the input by id, then the input itself. The field name is prefixed with the
 * enclosing Form's root when one exists. Optional attributes are emitted only when non-empty.
 * Setting required adds a chkMandatory class, the required attribute and a marker span after the
 * input.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public final class Password extends BaseTag {
	private static final long serialVersionUID = -1622527862274315505L;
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
	private String id;

	@Override
	public int doEndTag() throws JspException {
		JspWriter jw = pageContext.getOut();
		StringBuffer cmpBfr = new StringBuffer();
		Form form = null;
		// With a Form whose root is user and the name pwd, the field is named user.pwd; without a
		// Form the bare name is used.
		form = (Form) findAncestorWithClass(this, Form.class);

		cmpBfr.append("\t\t\t <div class=\"" + getCssClassName("key.input.password") + "\">\n");
		cmpBfr.append("\t\t\t <label for=\"" + id + "\">" + getLabel() + "</label>\n");
		cmpBfr.append("\t\t\t<input type=\"password\" id = \"" + id + "\" tabindex = \""
				+ (tabIndex != null && !tabIndex.equals("") ? tabIndex : "") + "\" ");
		// The class joins styleClass, the tooltip style and chkMandatory. With no styleClass and
		// required false, it is a space followed by the tooltip style.
		cmpBfr.append(" class = \"" + (styleClass != null && !styleClass.equals("") ? styleClass : "") + " "
				+ getTextTooltipStyle() + (this.required ? " chkMandatory" : "") + "\" ");
		cmpBfr.append(" name=\"" + (form != null ? form.getRoot() + ".": "") + this.name
				+ "\" value=\"" + (this.value != null ? escapeHtml(this.value) : "") + "\" ");
		if (readonly)
			cmpBfr.append(" readonly ");
		if (size != null && !size.equals(""))
			cmpBfr.append(" size=" + size + " ");
		if (autoFocus != null && !autoFocus.equals(""))
			cmpBfr.append(" autofocus ");
		if (disabled)
			cmpBfr.append(" disabled ");
		if (min != null && !min.equals(""))
			cmpBfr.append(" min = \"" + min + "\" ");
		if (max != null && !max.equals(""))
			cmpBfr.append(" max = \"" + max + "\" ");
		if (maxlength != null && !maxlength.equals(""))
			cmpBfr.append(" maxlength=\"" + maxlength + "\" ");
		if (pattern != null && !pattern.equals(""))
			cmpBfr.append(" pattern=\"" + pattern + "\" ");

		// Placeholder and title are always written, unlike the conditional attributes above.
		cmpBfr.append(" placeholder=\"" + getPlaceholder() + "\" ");
		cmpBfr.append(" title=\"" + getTooltip() + "\" ");
		if (required)
			cmpBfr.append(" required ");

		cmpBfr.append("/>\n");
		// The required marker span sits after the input but inside the wrapper div.
		if (required) {
			cmpBfr.append("<span class=\"" + getCssClassName("key.required") + "\"></span>");
		}
		cmpBfr.append("\t\t\t</div>\n");
		// A write error fails the page as a JspException, so no page goes on without the field.
		try {
			jw.append(cmpBfr.toString());
		} catch (IOException e) {
			throw new JspException(e);
		}

		// EVAL_PAGE lets the rest of the page run; this tag does not call the base doEndTag.
		return EVAL_PAGE;
	}

	@Override
	public int doStartTag() throws JspException {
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

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Takes a String and reads its length at once, so callers must pass non-null text; the only
	 * call checks for null first.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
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

}
