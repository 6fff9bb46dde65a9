/*
 * Binds a script to a field event through a field id and name, an event name, a method name and
 * the method body. The body is held twice, as the String methodDefinition and as the byte array
 * callBack, and the setters and getters copy one form into the other to keep the two in step.
 */
package com.evravan.appplatform.vo;

public final class PfmFieldEventScriptVO extends AppVO {
	private static final long serialVersionUID = -2798383258756742604L;
	private int fieldEventScriptId;
	private int fieldId;
	private String eventName;
	private String methodName;
	private byte[] callBack;
	private String fieldName;
	private String methodDefinition;

	public int getFieldEventScriptId() {
		return fieldEventScriptId;
	}

	public void setFieldEventScriptId(int fieldEventScriptId) {
		this.fieldEventScriptId = fieldEventScriptId;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public byte[] getCallBack() {
		// A null or empty methodDefinition leaves callBack as it is; otherwise the bytes are
		// rebuilt from the text with the platform default charset on every call.
		if (this.methodDefinition != null && !"".equals(this.methodDefinition)) {
			this.callBack = this.methodDefinition.getBytes();
		}
		return callBack;
	}

	public void setCallBack(byte[] callBack) {
		this.callBack = callBack;
		// A null array clears callBack but keeps methodDefinition, so the next getCallBack
		// rebuilds the bytes from that kept text when it is non-empty.
		if (callBack != null) {
			this.methodDefinition = new String(callBack);
		}
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getMethodDefinition() {
		if (this.callBack != null) {
			this.methodDefinition = new String(callBack);
		}
		return methodDefinition;
	}

	public void setMethodDefinition(String methodDefinition) {
		this.methodDefinition = methodDefinition;
		// methodDefinition must not be null here, because getBytes is called on it.
		this.callBack = this.methodDefinition.getBytes();
	}

}
