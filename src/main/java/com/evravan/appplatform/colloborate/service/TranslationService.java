/*
 * Declares one call taking content text and returning a String, failing with BusinessException or
 * AppException.
 */
package com.evravan.appplatform.colloborate.service;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;

public interface TranslationService {

	String callTranslationService(String content) throws BusinessException, AppException;
}
