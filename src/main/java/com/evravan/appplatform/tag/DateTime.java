/*
 * Renders a date-time field as a labelled text input inside a div, followed by a clock icon link
 * and, when required, a marker span, all written to the page at the end tag. The fields are filled
 * through the setters, and an optional string that is null or empty leaves its attribute out. With
 * an enclosing Form tag, the name gets the form's root as a prefix, and a script that calls
 * datetimepicker on the input is passed to the form through setBindBuffer. It follows the same
 * steps as Date, but it has no maxlength attribute, it uses a clock icon, and its picker script
 * has no showButtonPanel option.
 */
package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public final class DateTime extends BaseTag {

	private static final long serialVersionUID = -4981113452617487371L;
	
	/**
	 * Rendered as root.name when a form encloses the tag, e.g. root order gives order.startAt for
	 * name startAt; otherwise rendered alone.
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
	private String pattern; 		//	pattern
	private boolean required;	    //	required
	private String value; 		    //	value
	/**
	 * Appears in the input's id, the label's for attribute and the picker selector, and a null id
	 * renders as the text null in each.
	 */
	private String id;
	
	@Override
	public int doEndTag() throws JspException {

		JspWriter jw = pageContext.getOut();
		StringBuffer cmpBfr = new StringBuffer();
		Form form = null;
		// Null when no Form tag encloses this one; the name prefix and the script hand-off below
		// both check for it.
		form = (Form) findAncestorWithClass(this, Form.class);
		
		

		cmpBfr.append("\t\t\t <div class=\"" + getCssClassName("key.input.datetime") + "\">\n");
		cmpBfr.append("\t\t\t <label for=\"" + id + "\">" + getLabel() + "</label>\n");
		
		// The tabindex attribute is always written and is left empty when tabIndex is null or
		// empty.
		cmpBfr.append("\t\t\t<input type=\"text\" id = \"" + id + "\" tabindex = \""
				+ ((tabIndex != null && !tabIndex.equals("")) ? tabIndex : "") + "\" ");
		
		// A required field also gets the chkMandatory class, alongside styleClass and the tooltip
		// style.
		cmpBfr.append(" class = \"" + ((styleClass != null && !styleClass.equals("")) ? styleClass : "") + " " + getTextTooltipStyle() 
				+ ((required)?" chkMandatory":"") + "\" ");
		
		// Only a non-null value goes through escapeAttribute, and a null value yields value="".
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
			// Any non-empty autoFocus value turns autofocus on, because its content is never read.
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

		// pattern
		if (pattern != null && !pattern.equals("")) {
			cmpBfr.append(" pattern=\"" + pattern + "\" ");
		}

		// placeholder and tooltip
		cmpBfr.append(" placeholder=\"" + getPlaceholder() + "\" ");
		cmpBfr.append(" title=\"" + getTooltip() + "\" ");
		
		

		// required for the datetime field
		if (required) {
			cmpBfr.append(" required ");
		}

		// closing the element.
		
		cmpBfr.append("/>\n");
		// The icon link is placed after the input's closing />, inside the same div.
		cmpBfr.append("<a class=\"cs-ts-14 cs-lookup\" href=\"#\">\n");
		cmpBfr.append("<i class=\"fa fa-clock-o\"></i>\n");
		cmpBfr.append("</a>\n");
		if(required)
			cmpBfr.append("<span class=\"" + getCssClassName("key.required") + "\"></span>");
		cmpBfr.append("\t\t\t</div>\n");
		
		// The picker script is kept out of the written markup and only reaches the page if a form
		// takes it through setBindBuffer.
		StringBuffer bindBuffer = new StringBuffer();
		// The element is looked up as "#" plus id, the id the input above is rendered with.
		bindBuffer.append("\t\t\t\t\t$( \"#" + id + "\").datetimepicker({\n");
		bindBuffer.append("\t\t\t\t\t\tchangeMonth: true,\n");
		bindBuffer.append("\t\t\t\t\t\tchangeYear: true,\n");
		bindBuffer.append("\t\t\t\t\t\tshowOtherMonths: true,\n");
		bindBuffer.append("\t\t\t\t\t\tselectOtherMonths: true,\n");
		bindBuffer.append("\t\t\t\t\t\tmonthNamesShort: [\"JAN\",\"FEB\",\"MAR\",\"APR\",\"MAY\",\"JUN\","
				+ "\"JUL\",\"AUG\",\"SEP\", \"OCT\", \"NOV\", \"DEC\"],\n");
		// With dateFormat dd-M-yy, the M part takes its names from the monthNamesShort list, so
		// months appear in uppercase, such as OCT.
		bindBuffer.append("\t\t\t\t\t\tdateFormat: 'dd-M-yy' });\n");
		
		// An IOException is only printed, so processing continues, EVAL_PAGE is returned and the
		// form still gets the script.
		try {
			
			jw.append(cmpBfr.toString());
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		if (form != null) {
			form.setBindBuffer(bindBuffer);
		}
		return EVAL_PAGE;
	}

	/**
	 * Replaces the characters &, <, >, " and ' with entities, so a"b<c becomes a&quot;b&lt;c. An
	 * empty string returns an empty string.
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
		
		// Delegates to BaseTag; this tag writes nothing at start.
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

	/**
	 * Kept unescaped here; escaping is applied while rendering in doEndTag.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
