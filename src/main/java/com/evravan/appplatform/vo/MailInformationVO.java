package com.evravan.appplatform.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One fetched mail, written to JSON with Gson, so the field names are the JSON names. to, cc and
 * bcc are comma-separated address strings.
 */
public class MailInformationVO implements Serializable {
	private static final long serialVersionUID = 7120593864425170319L;
	private String from;
	private String guId;
	private String to;
	private String cc;
	private String bcc;
	private String subject;
	private String message;
	private String htmlMessage;
	private List<?> imageList;
	private List<?> attachments;

	public void setFrom(String from) {
		this.from = from;
	}

	public void setGuId(String guId) {
		this.guId = guId;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setBcc(String bcc) {
		this.bcc = bcc;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setHtmlMessage(String htmlMessage) {
		this.htmlMessage = htmlMessage;
	}

	public void setImageList(List<?> imageList) {
		this.imageList = imageList;
	}

	public void setAttachments(List<?> attachments) {
		this.attachments = attachments;
	}
}
