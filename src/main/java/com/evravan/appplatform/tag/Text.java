/*
 * Renders a single-line text input, wrapped in a div with a label, when the tag ends. The page
 * sets the attributes through the setters, and doEndTag builds all the markup in one buffer before
 * writing it to the page's JspWriter in a single append. When the tag sits inside a Form tag, the
 * input's name is prefixed with that form's root and a dot. Optional attributes are written only
 * when they are non-null and non-empty. A required field gets three things: a chkMandatory class,
 * the required attribute and a trailing marker span.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public final class Text extends BaseTag {

	private static final long serialVersionUID = 5180280157357029254L;
	private String name;
	private String styleClass;
	private String tabIndex;
	private String size;
	/**
	 * Only presence matters here: any non-empty value, even "false", emits the bare autofocus
	 * attribute.
	 */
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
		
		// Walks up the enclosing tags. It yields null when there is no Form ancestor, and then the
		// name is written without a prefix.
		form = (Form) findAncestorWithClass(this, Form.class);

		cmpBfr.append("\t\t\t <div class=\"" + getCssClassName("key.input.text") + "\">\n");
		cmpBfr.append("\t\t\t <label for=\"" + this.id + "\">" + getLabel() + "</label>\n");
		// The tabindex attribute is always written, and is left empty when none was set.
		cmpBfr.append("\t\t\t<input type=\"text\" id = \"" + this.id + "\" tabindex = \"" + ((tabIndex != null && !tabIndex.equals("")) ? tabIndex : "") + "\" ");
		// Joins the caller's styleClass, the tooltip style from BaseTag and chkMandatory. For
		// example, styleClass "wide" with required true gives "wide <tooltip style> chkMandatory".
		cmpBfr.append(" class = \"" + ((styleClass != null && !styleClass.equals("")) ? styleClass : "") + " " + getTextTooltipStyle() +  (required ? " chkMandatory" : "") + "\" ");
		// With a Form root of "user" and name "email", this writes name="user.email". The value is
		// escaped so that a quote cannot end the attribute, and a null value writes value="".
		cmpBfr.append(" name=\"" + ((form != null) ? form.getRoot() + "." : "") + name + "\" value=\"" + (value != null ? escapeHtml(value) : "") + "\" ");
		
		if (readonly) {
			cmpBfr.append(" readonly ");
		}

		if (size != null && !size.equals("")) {
			// The size value is written without quotes.
			cmpBfr.append(" size=" + size + " ");
		}
		
		if (autoFocus != null && !autoFocus.equals("")) {
			cmpBfr.append(" autofocus ");
		}
		
		if (disabled) {
			cmpBfr.append(" disabled ");
		}

		if (min != null && !min.equals("")) {
			cmpBfr.append(" min = \"" + min + "\" ");
		}

		if (max != null && !max.equals("")) {
			cmpBfr.append(" max = \"" + max + "\" ");
		}

		if (maxlength != null && !maxlength.equals("")) {
			cmpBfr.append(" maxlength=\"" + maxlength + "\" ");
		}

		if (pattern != null && !pattern.equals("")) {
			cmpBfr.append(" pattern=\"" + pattern + "\" ");
		}
		
		// Placeholder and title are always present and come from BaseTag, even when empty.
		cmpBfr.append(" placeholder=\"" + getPlaceholder() + "\" ");
		cmpBfr.append(" title=\"" + getTooltip() + "\" ");
		
		if (required) {
			cmpBfr.append(" required ");
		}

		cmpBfr.append("/>\n");
		
		if (required) {
			// The marker span follows the input, inside the same div.
			cmpBfr.append("<span class=\"" + getCssClassName("key.required") + "\"></span>");
		}

		cmpBfr.append("\t\t\t</div>\n");

		try {
			jw.append(cmpBfr.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}

		// EVAL_PAGE tells the container to go on with the rest of the page after this tag.
		return EVAL_PAGE;
	}

	@Override
	public int doStartTag() throws JspException {
		// Defers entirely to BaseTag, so start-of-tag handling is whatever the base class returns.
		return super.doStartTag();
	}

	/**
	 * Replaces & < > " and ' with entities. For example, a"b<c becomes a&quot;b&lt;c. The text
	 * must be non-null, so callers check for null first.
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
}
