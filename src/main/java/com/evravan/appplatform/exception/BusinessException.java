package com.evravan.appplatform.exception;

import com.evravan.appplatform.vo.MessageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Business exception whose failure reasons are captured as MessageVO entries.
 **/
public final class BusinessException extends Exception{
	private static final long serialVersionUID = -8878229057878206032L;
  private MessageVO messageVO;
  private List<MessageVO> messageVOList=new ArrayList<>();
  /**
	 * @return the messages
	 */
	public List<MessageVO> getMessageVOList() {
		return messageVOList;
	}
	/**
	 * @param messageList the messageList to set
	 */
	public void setMessageVOList(List<MessageVO> messageList) {
		 this.messageVOList=messageList;
	}
	public void  addMessage(MessageVO messageVO){
		if(messageVOList!=null){
			messageVOList.add(messageVO);
		}
	}
	public void addMessageList(List<MessageVO> messageList){
		if(messageVOList!=null){
			messageVOList.addAll(messageList);
		}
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
