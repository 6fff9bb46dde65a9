package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * 
 * This class is responsible for rendering HTML hidden text input components
 * 
 * @param styleClass
 *            This class is the CSS for the element
 * @param tabIndex
 *            Position of this component in the tabbing order
 * @param size
 *            The size of the text
 * @param autoFocus
 *            Whether autoFocus to be applied
 * @param disabled
 *            Whether the component is disabled
 * @param readonly
 *            Whether the component is readonly
 * @param min
 *            Minimum number that can be entered
 * @param max
 *            Maximum number that can be entered
 * @param pattern
 *            Regex pattern to be matched
 * @param required
 *            Whether the field is a mandatory field
 * @param name
 *            Name of the input field
 * @param value
 *            Default value to the input field
 * @param id
 *            id of the component
 * 
 */
public final class Hidden extends BaseTag {

	private static final long serialVersionUID = 876704402235176314L;

	private String name;
	private String styleClass;
	private String tabIndex;
	private String size;
	private String autoFocus;
	private boolean disabled;
	private boolean readonly;
	private String min;
	private String max;
	private String pattern;
	private boolean required;
	private String value;
	private String id;

	@Override
	public int doEndTag() throws JspException {
		JspWriter jw = pageContext.getOut();
		StringBuffer cmpBfr = new StringBuffer();
		Form form = null;
		// Looks up the nearest enclosing Form tag. Outside a form the result stays null and
		// the field name is written without a prefix.
		form = (Form) findAncestorWithClass(this, Form.class);
		cmpBfr.append("\t\t\t <div class=\"" + getCssClassName("key.input.hidden") + "\">\n");
		// A null or empty tabIndex still writes tabindex="" instead of leaving the attribute out.
		cmpBfr.append("\t\t\t<input type=\"hidden\" id = \"" + id + "\" tabindex = \""
				+ ((tabIndex != null) && (!tabIndex.equals("")) ? tabIndex : "") + "\" ");
		// Required fields get the chkMandatory class in addition to the required attribute written
		// further down.
		cmpBfr.append(" class = \"" + ((styleClass != null) && (!styleClass.equals("")) ? styleClass : "")
				+ (required ? " chkMandatory" : "") + "\" ");
		// Inside a form the name becomes root, dot, name: root "emp" and name "salary" give
		// "emp.salary". Only the value is escaped.
		cmpBfr.append(" name=\"" + (form != null ? form.getRoot() + "." : "") + name + "\" value=\""
				+ ((value != null) ? escapeAttribute(value) : "") + "\" ");
		if (readonly) {
			cmpBfr.append(" readonly ");
		}
		if (size != null && !size.equals("")) {
			cmpBfr.append(" size=" + size + " ");
		}
		// Any non-empty autoFocus value, even "false", adds the bare autofocus attribute.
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
		if (pattern != null && !pattern.equals("")) {
			cmpBfr.append(" pattern=\"" + pattern + "\" ");
		}
		cmpBfr.append(" placeholder=\"" + getPlaceholder() + "\" ");
		if (required) {
			cmpBfr.append(" required ");
		}
		cmpBfr.append("/>\n");
		cmpBfr.append("\t\t\t</div>\n");
		// The markup is written in one append once fully built. A write failure is printed, and
		// EVAL_PAGE is still returned so the rest of the page is processed.
		try {
			jw.append(cmpBfr.toString());
		} catch (IOException io) {
			io.printStackTrace();
		}

		return EVAL_PAGE;
	}

	/**
	 * Replaces the five characters that could end or alter a quoted HTML attribute with entities,
	 * so a"b becomes a&quot;b. Other characters pass through unchanged, and an empty string yields
	 * an empty string.
	 */
	private static String escapeAttribute(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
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
