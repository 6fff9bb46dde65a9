package com.evravan.appplatform.exception;

import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.exception.BaseException;

/**
 * Application level exception that can carry a MessageVO describing the failure.
 *
 * @see BaseException
 */
public final class AppException extends BaseException{
	private static final long serialVersionUID = -4030827453084800774L;
	private MessageVO    messageVO;
	/**
	 * @param exception
	 */
	public AppException(Exception exception) {
		super(exception);
		
	}
	  /**
	   * Creates an instance of AppException
	   *
		 * @param className
		 * @param inMethodName
	   * @param inMessage
	   * @param inPrevious
	   */
	public AppException(String className, String inMethodName,String inMessage,Exception inPrevious) {
		super(className, inMethodName, inMessage,inPrevious);
	}
	/**
	 * @return the messageVO
	 */
	public MessageVO getMessageVO() {
		return messageVO;
	}
	/**
	 * @param messageVO the messageVO to set
	 */
	public void setMessageVO(MessageVO messageVO) {
		this.messageVO = messageVO;
	}
}
