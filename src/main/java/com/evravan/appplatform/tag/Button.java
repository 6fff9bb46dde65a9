package com.evravan.appplatform.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public final class Button extends BaseTag{
	private static final long serialVersionUID = -3586491187223533171L;
	private String name;
	private String styleClass;
	private String tabIndex;
	private String size;
	private String autoFocus;
	private boolean disabled;
	private String onclick;
	private String placeholder;
	private String value;
	private String id;
	private String formaction;
	private String formenctype;
	private String formmethod;
	
	private String formtarget;
	
	public int doEndTag() throws JspException {
		JspWriter jw=pageContext.getOut();
		StringBuffer cmpBfr=new StringBuffer();
		String label =getLabel();
		value = label!=null && !"".equals(label)? label : value;
		cmpBfr.append("\t\t\t<input type=\"button\" id = \"" + id +"\" tabindex = \"" + (tabIndex != null && !tabIndex.equals("") ? tabIndex : "") +"\" ");
		cmpBfr.append(" class = \"" + (styleClass != null && !styleClass.equals("") ? styleClass : "") + " " + getTooltipStyle() + "\" ");
		cmpBfr.append(" name=\"" + name + "\" " + "value=\"" + (value !=null ? value : "") + "\" ");
		if(size != null && !size.equals(""))
			cmpBfr.append(" size=" + size + " ");
		if(autoFocus != null && !autoFocus.equals("") )
			cmpBfr.append(" autofocus ");
		if(disabled )
			cmpBfr.append(" disabled ");
		if(onclick != null && !onclick.equals(""))
			cmpBfr.append(" onclick = \"" + onclick + "\"");
		if(placeholder != null && !placeholder.equals(""))
			cmpBfr.append(" placeholder=\"" + placeholder + "\" ");
		if(formaction!=null && !formaction.equals("")) {
			cmpBfr.append(" formaction=\"" + formaction + "\"");
		}
		if(formenctype!=null && !formenctype.equals("")) {
			cmpBfr.append(" formenctype=\"" + formenctype + "\"");
		}
		if(formmethod!=null && !formmethod.equals("")) {
			cmpBfr.append(" formmethod=\"" + formmethod + "\"");
		}
		if(formtarget!=null && !formtarget.equals("")) {
			cmpBfr.append(" formtarget=\"" + formtarget + "\"");
		}
	    cmpBfr.append(" title=\"" + getTooltip() + "\" ");
		cmpBfr.append("/>\n");
		try {
			jw.append(cmpBfr.toString());
			jw.print("");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}
	
	public int doStartTag() throws JspException {
		return super.doStartTag();
	}
	
	
	
	/**
	 * @return the autoFocus
	 */
	public String getAutoFocus() {
		return autoFocus;
	}
	/**
	 * @return the formaction
	 */
	public String getFormaction() {
		return formaction;
	}

	/**
	 * @return the formenctype
	 */
	public String getFormenctype() {
		return formenctype;
	}

	/**
	 * @return the formmethod
	 */
	public String getFormmethod() {
		return formmethod;
	}

	/**
	 * @return the formtarget
	 */
	public String getFormtarget() {
		return formtarget;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the onclick
	 */
	public String getOnclick() {
		return onclick;
	}
	/**
	 * @return the placeholder
	 */
	public String getPlaceholder() {
		return placeholder;
	}
	/**
	 * @return the size
	 */
	public String getSize() {
		return size;
	}
	/**
	 * @return the styleClass
	 */
	public String getStyleClass() {
		return styleClass;
	}
	/**
	 * @return the tabIndex
	 */
	public String getTabIndex() {
		return tabIndex;
	}
	
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @return the disabled
	 */
	public boolean isDisabled() {
		return disabled;
	}
	/**
	 * @param autoFocus the autoFocus to set
	 */
	public void setAutoFocus(String autoFocus) {
		this.autoFocus = autoFocus;
	}
	/**
	 * @param disabled the disabled to set
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	/**
	 * @param formaction the formaction to set
	 */
	public void setFormaction(String formaction) {
		this.formaction = formaction;
	}
	/**
	 * @param formenctype the formenctype to set
	 */
	public void setFormenctype(String formenctype) {
		this.formenctype = formenctype;
	}
	/**
	 * @param formmethod the formmethod to set
	 */
	public void setFormmethod(String formmethod) {
		this.formmethod = formmethod;
	}
	/**
	 * @param formtarget the formtarget to set
	 */
	public void setFormtarget(String formtarget) {
		this.formtarget = formtarget;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param onclick the onclick to set
	 */
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	/**
	 * @param placeholder the placeholder to set
	 */
	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}
	/**
	 * @param size the size to set
	 */
	public void setSize(String size) {
		this.size = size;
	}
	/**
	 * @param styleClass the styleClass to set
	 */
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	/**
	 * @param tabIndex the tabIndex to set
	 */
	public void setTabIndex(String tabIndex) {
		this.tabIndex = tabIndex;
	}
	
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	
}
