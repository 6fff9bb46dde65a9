package com.evravan.appplatform.web.form;

/**
 * This class represents mails definition data entity to be used in user interface.
 * 
 *
 */
public final class MailSearcherForm extends DynamicForm{

	
	
	/**
	 * The automatic generated serial version ID.
	 */
	private static final long serialVersionUID = 438548557641496342L;
}
