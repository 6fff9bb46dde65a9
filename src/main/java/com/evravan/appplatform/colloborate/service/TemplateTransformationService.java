/*
 * Declares one call that turns a template body String into a result String.
 */
package com.evravan.appplatform.colloborate.service;

import com.evravan.appplatform.exception.AppException;

public interface TemplateTransformationService {
	
	String callTransformationService(String templateBody) throws AppException;

}
