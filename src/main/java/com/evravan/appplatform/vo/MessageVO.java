package com.evravan.appplatform.vo;

import com.evravan.appplatform.enumeration.MessageType;

import java.io.Serializable;

/**
 * A user message. Either code (resolved as bundle key "key.error."+code) or message (a bundle key,
 * later the resolved text) is set; arg1..arg5 fill {0}..{4}. The field names are the JSON names.
 */
public class MessageVO implements Serializable {
	private static final long serialVersionUID = -2751840926410529386L;
	private String message;
	private MessageType type;
	private String code;
	private String arg1;
	private String arg2;
	private String arg3;
	private String arg4;
	private String arg5;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public MessageType getType() {
		return type;
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public String getArg2() {
		return arg2;
	}

	public String getArg3() {
		return arg3;
	}

	public String getArg4() {
		return arg4;
	}

	public String getArg5() {
		return arg5;
	}
}
