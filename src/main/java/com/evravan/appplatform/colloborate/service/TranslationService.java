package com.evravan.appplatform.colloborate.service;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;

public interface TranslationService {

	/**
	 * Takes the content as a plain String despite the VO-style parameter name.
	 */
	String callTranslationService(String contentVO) throws BusinessException, AppException;
}
