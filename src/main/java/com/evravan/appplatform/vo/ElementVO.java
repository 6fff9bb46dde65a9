package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * One field of a SOAP request template: its name, xpath and what the template says about it.
 */
public class ElementVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elementName;
	private String xpath;
	/** "SimpleType", or "ComplexType" for a repeating element. Never null. */
	private String elementType = "SimpleType";
	/** "String", "String / Date" or "int", from the template placeholder. */
	private String elementDataType;
	/** The default value given by the template, if any. */
	private String data;
	private boolean mandatory = true;
	/** A "Max Length:" or "Pattern:" comment. */
	private String typeString;

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public String getXpath() {
		return xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	public String getElementType() {
		return elementType;
	}

	public void setElementType(String elementType) {
		this.elementType = elementType;
	}

	public String getElementDataType() {
		return elementDataType;
	}

	public void setElementDataType(String elementDataType) {
		this.elementDataType = elementDataType;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public String getTypeString() {
		return typeString;
	}

	public void setTypeString(String typeString) {
		this.typeString = typeString;
	}

	@Override
	public String toString() {
		return "ElementVO[" + xpath + ", " + elementType + ", " + elementDataType + ", mandatory=" + mandatory
				+ ", data=" + data + ", typeString=" + typeString + "]";
	}
}
