package com.evravan.appplatform.web.form;

/**
 * This class represents Notification installed data entity to be used in user interface.
 * 
 *
 */
public final class NotificationForm extends DynamicForm{

	
	
	/**
	 * The automatic generated serial version ID.
	 */
	private static final long serialVersionUID = -5666970273630782077L;
}
