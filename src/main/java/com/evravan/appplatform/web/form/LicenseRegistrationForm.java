package com.evravan.appplatform.web.form;

import org.apache.struts.upload.FormFile;

/**
 * This class represents the LicenseRegistrationForm to be used in user
 * interface.
 * 
 */
public class LicenseRegistrationForm extends DynamicForm {

	/**
	 * The automatic generated serial version ID.
	 */
	private static final long serialVersionUID = -49183350438730055L;
	/**
	 * Represents the attachment information.
	 */
	private FormFile attachment;

	/**
	 * This method will return the attachment information.
	 * 
	 * @return attachment
	 */
	public FormFile getAttachment() {
		// Returns the file as stored on this form, or null if setAttachment was never called.
		return attachment;
	}

	/**
	 * This method is used to set the attachment information.
	 * 
	 * @param attachment
	 */
	public void setAttachment(FormFile attachment) {
		this.attachment = attachment;
	}

}
