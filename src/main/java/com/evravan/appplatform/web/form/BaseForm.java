package com.evravan.appplatform.web.form;

import org.apache.struts.action.ActionForm;

/**
 * This class is parent form for all other form class. 
 *
 */
public abstract class BaseForm extends ActionForm{
	
	/**
	 * The automatic generated serial version ID.
	 */
	private static final long serialVersionUID = -4075138666505386689L;

	/**
	 * This method returns true if a particular form field has a empty value.
	 * Otherwise returns false.
	 * @param formFieldValue
	 * @return boolean
	 */
	protected boolean isEmpty(String formFieldValue){
		boolean isEmpty = true;
		// Null, empty and whitespace-only values all count as empty, e.g. "  " is empty and " a"
		// is not.
		if(formFieldValue != null && formFieldValue.trim().length() >= 1){
			isEmpty = false;
		}
		return isEmpty;
	}

}
