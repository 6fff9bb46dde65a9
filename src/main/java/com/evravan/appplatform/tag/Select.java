package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * This Select class is used to create a select tag element in html
 * 5 format
 */
public final class Select extends BaseTag {
	private static final long serialVersionUID = 4443217270262340134L;
	private String name; // position caption/name of the field eg:Region
	private String styleClass; // optional - used to apply css hook for the html
	                           // element created by this class
	private String tabIndex; // optional - used for tab order of the control
	private String size; // optional - used for the size attribute of the
	                     // select field
	private String autoFocus; // optional - used to provide auto focus for the
	                          // current control  during load
	private boolean disabled; // optional - used for disabling the component
	private boolean readonly; // optional - used to prevent the change
	private boolean required; // optional - used to enable validation on the
	                          // component
	private String value;	
	private String id;	
	private StringBuffer optionBuffer; // string buffer that hold the html for
	                                   // options to be added in select
	private boolean multiple;	

	/**
	 * Builds the wrapper div, label, select and its options in one buffer and writes it in a
	 * single append. EVAL_PAGE lets the rest of the page continue.
	 */
	@Override
	public int doEndTag() throws JspException {
		JspWriter jw = pageContext.getOut();
		
		StringBuffer cmpBfr = new StringBuffer();
		Form form=null;
		form = (Form) findAncestorWithClass(this, Form.class);
		
		// The wrapper class differs for single and multiple selection, so the multiple flag
		// changes both this class and the multiple attribute below.
		cmpBfr.append("\t\t\t <div class=\"" +
				(multiple?getCssClassName("key.input.selectmultiple"):getCssClassName("key.input.select")) +"\">\n");
		cmpBfr.append("\t\t\t <label for=\"" + id + "\">" +
				getLabel() +"</label>\n");
		cmpBfr.append("\t\t\t<select id = \"" 
				+id +"\" tabindex = \"" 
				+ ((tabIndex != null && !tabIndex.equals(""))?tabIndex:"")
				+"\" "
				);
		// styleClass, the tooltip style and chkMandatory share one class attribute. An empty
		// styleClass still leaves the separating space.
		cmpBfr.append(" class = \"" 
				+((styleClass != null && !styleClass.equals(""))? styleClass :"") 
				+" "
				+getTextTooltipStyle()
				+ (required?" chkMandatory":"")
				+"\" "
				);
		// Inside an enclosing Form the field name is prefixed with the form root and a dot, so
		// root "order" with name "region" gives "order.region". With no Form it is written bare.
		cmpBfr.append(" name=\""
			    +((form!=null)?form.getRoot()+".":"")
				+ name
				+"\" value=\""
				+((value!=null)?StringEscapeUtils.escapeHtml(value):"")
				+"\" "
				);
		
		// Boolean flags add their attribute only when true; size is written only when non-empty.
		if (readonly)
			cmpBfr.append(" readonly ");
		if (size != null && !size.equals(""))
			cmpBfr.append(" size=" + size + " ");
		// Any non-empty autoFocus value emits the autofocus attribute, whatever its text.
		if (autoFocus != null && !autoFocus.equals(""))
			cmpBfr.append(" autofocus ");
		if (disabled)
			cmpBfr.append(" disabled ");
		cmpBfr.append(" placeholder=\"" + getPlaceholder() + "\" ");
		cmpBfr.append(" title=\"" + getTooltip() +
				"\" ");
		if (required)
			cmpBfr.append(" required ");
		if(multiple)
			cmpBfr.append(" multiple ");
		cmpBfr.append(" >\n");
		// Option markup gathered between the start and end tags is inserted as-is.
		cmpBfr.append(optionBuffer);		
		cmpBfr.append("</select>\n");
		// A required select also gets an empty marker span after it.
		if(required)
			cmpBfr.append("<span class=\""+ getCssClassName("key.required") + "\"></span>");
		cmpBfr.append("\t\t\t</div>\n");
		
		try {
			jw.append(cmpBfr.toString());
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}


	@Override
	public int doStartTag() throws JspException {
		// Resetting here keeps options from an earlier use of this tag instance out of the new
		// select.
		optionBuffer = new StringBuffer();
		return super.doStartTag();
	}

	public String getAutoFocus() {
		return autoFocus;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live buffer, so anything appended to it becomes part of the rendered options.
	 */
	public StringBuffer getOptionBuffer() {
		return optionBuffer;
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

	public boolean isMultiple() {
		return multiple;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public boolean isRequired() {
		return required;
	}

	/**
	 * @param autoFocus
	 *            the auto Focus to set
	 */
	public void setAutoFocus(String autoFocus) {
		this.autoFocus = autoFocus;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}	
	/**
	 * @param name
	 *            the name of the component to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setOptionBuffer(StringBuffer optionBuffer) {
		this.optionBuffer = optionBuffer;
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
