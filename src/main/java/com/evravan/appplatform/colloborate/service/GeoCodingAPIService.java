package com.evravan.appplatform.colloborate.service;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.ProfileVO;

public interface GeoCodingAPIService {

	/**
	 * Takes the input JSON as a separate argument from the profile, and may fail with either
	 * BusinessException or AppException.
	 */
	String callGeocodeAPIService(String inputJson, ProfileVO profileVO) throws BusinessException, AppException;
}
