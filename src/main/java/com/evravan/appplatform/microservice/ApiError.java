package com.evravan.appplatform.microservice;

import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.type.AppTimestamp;

import java.util.List;

/**
 * Error body a microservice returns with a non-200 status. MicroServiceConsumer reads it with Gson
 * and maps className to the exception it throws.
 */
public class ApiError {
	private String className;
	private String message;
	private String debugMessage;
	private AppTimestamp timestamp;
	private MessageVO messageVO;
	private List<MessageVO> messageVOList;
	/** Not read from JSON: Gson cannot instantiate the abstract ApiSubError. */
	private transient List<ApiSubError> subErrors;

	public ApiError() {
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDebugMessage() {
		return debugMessage;
	}

	public void setDebugMessage(String debugMessage) {
		this.debugMessage = debugMessage;
	}

	public AppTimestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(AppTimestamp timestamp) {
		this.timestamp = timestamp;
	}

	public MessageVO getMessageVO() {
		return messageVO;
	}

	public void setMessageVO(MessageVO messageVO) {
		this.messageVO = messageVO;
	}

	public List<MessageVO> getMessageVOList() {
		return messageVOList;
	}

	public void setMessageVOList(List<MessageVO> messageVOList) {
		this.messageVOList = messageVOList;
	}

	public List<ApiSubError> getSubErrors() {
		return subErrors;
	}

	public void setSubErrors(List<ApiSubError> subErrors) {
		this.subErrors = subErrors;
	}
}
