/*
 * Forwards a translation request to the translation service that NodeContext resolves for the
 * profile's org and user; the profile serves only that lookup, and the service receives just the
 * input JSON.
 */
package com.evravan.appplatform.colloborate.notify;

import com.evravan.appplatform.colloborate.service.TranslationService;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.ProfileVO;

public final class LanguageTranslation {

	public String callTranslationService(final String inputJson,
			final ProfileVO profileVO) throws BusinessException, AppException {
		String outputValue = "";
		try {
			final TranslationService transService = (TranslationService) NodeContext
					.getContext(profileVO.getOrgId(), "clbr", profileVO.getLoggedUserId(),"translationService");
			outputValue = transService.callTranslationService(inputJson);
		} catch (BusinessException e) {
			// Business errors reach the caller unchanged, while any other failure is wrapped in an
			// AppException naming this class and method.
			throw e;
		} catch (Exception e) {
			throw new AppException("LanguageTranslation",
					"callTranslationService", e.getMessage(), e);
		}
		return outputValue;
	}
	
}
