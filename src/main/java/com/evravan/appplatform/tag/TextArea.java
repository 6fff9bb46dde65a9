/*
 * Renders a multi-line textarea, wrapped in a div with a label, when the tag ends. The flow
 * matches the single-line input: attributes arrive through setters, and doEndTag assembles
 * everything in one buffer and writes it once. There are four differences. The value becomes the
 * element body rather than an attribute, tabindex is written only when set, extra cols, rows, wrap
 * and form attributes are supported, and a write failure surfaces as a JspException. The ancestor
 * Form tag supplies the name prefix, while the string field form becomes the HTML form attribute.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public final class TextArea extends BaseTag {

	private static final long serialVersionUID = 8831223586815835477L;
	private String autofocus;
	private String cols;
	private boolean disabled;
	/**
	 * The HTML form attribute value, unrelated to the enclosing Form tag found at render time.
	 */
	private String form;
	private String id;
	private String maxlength;
	private String name;
	private boolean readonly;
	private boolean required;
	private String rows;
	private String styleClass;
	private String tabIndex;
	private String value;
	private String wrap;

	@Override
	public int doEndTag() throws JspException {

		JspWriter jw = pageContext.getOut();

		StringBuffer cmpBfr = new StringBuffer();
		// This local shadows the form field, so the field is reached through this.form further
		// down.
		Form form = null;

		form = (Form) findAncestorWithClass(this, Form.class);

		cmpBfr.append("\t\t\t <div class=\"" + getCssClassName("key.input.textarea") + "\">\n");
		cmpBfr.append("\t\t\t <label for=\"" + this.id + "\">" + getLabel() + "</label>\n");
		cmpBfr.append("\t\t\t<textarea id = \"" + this.id + "\"  ");
		
		// Unlike the name and class, tabindex is left out entirely when unset.
		if (tabIndex != null && !tabIndex.equals("")) {
			cmpBfr.append("tabindex = \"" + tabIndex + "\" ");
		}
		// The class combines styleClass, the BaseTag tooltip style and chkMandatory when required;
		// an unset styleClass leaves a leading space.
		cmpBfr.append(" class = \"" + ((styleClass != null && !styleClass.equals("")) ? styleClass : "") + " " + getTextTooltipStyle() + (required ? " chkMandatory" : "") + "\" ");
		// This uses the same prefix rule as the id-bearing tags: root "user" with name "notes"
		// gives user.notes.
		cmpBfr.append(" name=\"" + ((form != null) ? form.getRoot() + "." : "") + name + "\" ");

		if (readonly) {
			cmpBfr.append(" readonly ");
		}

		// Any non-empty value emits the bare autofocus attribute.
		if (autofocus != null && !autofocus.equals("")) {
			cmpBfr.append(" autofocus ");
		}
		
		if (disabled) {
			cmpBfr.append(" disabled ");
		}
		
		if (maxlength != null && !maxlength.equals("")) {
			cmpBfr.append(" maxlength=\"" + maxlength + "\" ");
		}
		
		// Placeholder and title are always written and come from BaseTag.
		cmpBfr.append(" placeholder=\"" + getPlaceholder() + "\" ");
		cmpBfr.append(" title=\"" + getTooltip() + "\" ");
		
		if (required) {
			cmpBfr.append(" required ");
		}
		
		if (cols != null && !cols.equals("")) {
			cmpBfr.append(" cols=\"" + cols + "\" ");
		}
		
		if (rows != null && !rows.equals("")) {
			cmpBfr.append(" rows=\"" + rows + "\" ");
		}

		// This refers to the String field, not the ancestor Form tag held in the local variable.
		if (this.form != null && !this.form.equals("")) {
			cmpBfr.append(" form=\"" + this.form + "\" ");
		}

		if (wrap != null && !wrap.equals("")) {
			// The wrap attribute is written last without a trailing space, because the closing
			// bracket follows directly.
			cmpBfr.append(" wrap=\"" + wrap + "\"");
		}

		// The body begins right after the bracket, since any whitespace here would become part of
		// the field's text.
		cmpBfr.append(">");

		// The value is trimmed before escaping. For example, "  a<b " becomes a&lt;b. A
		// whitespace-only value produces an empty body.
		if (value != null && !value.equals("")) {
			cmpBfr.append(escapeHtml(value.trim()));
		}

		cmpBfr.append("</textarea>");
		
		if (required) {
			// The required marker goes after the closing textarea tag, inside the wrapping div.
			cmpBfr.append("<span class=\"" + getCssClassName("key.required") + "\"></span>");
		}

		cmpBfr.append("\t\t\t</div>\n");

		try {
			// A write failure fails the page as a JspException instead of returning EVAL_PAGE.
			jw.append(cmpBfr.toString());
		} catch (IOException e) {
			throw new JspException(e);
		}

		return EVAL_PAGE;
	}

	@Override
	public int doStartTag() throws JspException {
		return super.doStartTag();
	}

	/**
	 * Maps & < > " and ' to entities and copies every other character; for example, it's becomes
	 * it&#39;s. The text must be non-null.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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

	public String getAutofocus() {
		return autofocus;
	}

	public String getCols() {
		return cols;
	}

	/**
	 * Returns the form attribute string, not the enclosing Form tag.
	 */
	public String getForm() {
		return form;
	}

	public String getId() {
		return id;
	}

	public String getMaxlength() {
		return maxlength;
	}

	public String getName() {
		return name;
	}

	public String getRows() {
		return rows;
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

	public String getWrap() {
		return wrap;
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

	public void setAutofocus(String autofocus) {
		this.autofocus = autofocus;
	}

	public void setCols(String cols) {
		this.cols = cols;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setRows(String rows) {
		this.rows = rows;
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

	public void setWrap(String wrap) {
		this.wrap = wrap;
	}
}
