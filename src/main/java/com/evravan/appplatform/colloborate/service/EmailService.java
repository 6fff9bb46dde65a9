/*
 * Declares mail sending: a plain send, and an HTML send that takes an inline flag and returns a
 * String.
 */
package com.evravan.appplatform.colloborate.service;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.MailVO;

public interface EmailService {
	
	void sendMail(MailVO email) throws AppException;
	String sendHTMLMail(MailVO email, boolean isInlineEnabled) throws AppException;

}
