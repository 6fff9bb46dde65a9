/*
 * Plain carrier whose setters store the caller's references. The array, map, list and File passed
 * in are shared, not copied, so later changes to them show in the VO.
 */
package com.evravan.appplatform.vo;

import com.evravan.appplatform.colloborate.notify.EmailAttachment;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * A mail to send through EmailService; Serializable because it is an RMI argument. The domain map
 * holds HOST, PORT, USERNAME, PASSWORD (StringEncrypter-encrypted), AUTHENTICATION ("Y"/"N") and
 * COMMUNICATION_PROTOCOL (for example "NONE").
 */
public class MailVO implements Serializable {
	private static final long serialVersionUID = -6392018457733102846L;
	/**
	 * To cross RMI, the map stored here must itself be a serializable implementation such as
	 * HashMap; the declared Map type does not ensure that.
	 */
	private Map<String, String> mailDomainMap;
	private String fromAddress;
	/**
	 * An array, so one mail can go to several recipients.
	 */
	private String[] toAddress;
	private String subject;
	private String message;
	private String htmlMessage;
	private URL[] imageUrl;
	private File imageDir;
	/**
	 * As with the map, the list implementation must be serializable to cross RMI, and so must each
	 * element in it.
	 */
	private List<EmailAttachment> attachments;

	public Map<String, String> getMailDomainMap() {
		return mailDomainMap;
	}

	public void setMailDomainMap(Map<String, String> mailDomainMap) {
		this.mailDomainMap = mailDomainMap;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String[] getToAddress() {
		return toAddress;
	}

	public void setToAddress(String[] toAddress) {
		this.toAddress = toAddress;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getHtmlMessage() {
		return htmlMessage;
	}

	public void setHtmlMessage(String htmlMessage) {
		this.htmlMessage = htmlMessage;
	}

	public URL[] getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(URL[] imageUrl) {
		this.imageUrl = imageUrl;
	}

	public File getImageDir() {
		return imageDir;
	}

	public void setImageDir(File imageDir) {
		this.imageDir = imageDir;
	}

	public List<EmailAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<EmailAttachment> attachments) {
		this.attachments = attachments;
	}
}
