/*
 * Delegates a geocoding request to the geocoding service that NodeContext resolves for the
 * profile's org and user, passing both the input JSON and the profile to it and returning the
 * service's JSON as is.
 */
package com.evravan.appplatform.colloborate.notify;

import com.evravan.appplatform.colloborate.service.GeoCodingAPIService;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.ProfileVO;

public final class GeolocationAPI {

	public String callGeocodeAPIService(final String inputJson,
			final ProfileVO profileVO) throws AppException, BusinessException {
		String outputJson = null;
		try {
			GeoCodingAPIService geoCodingAPIService = (GeoCodingAPIService) NodeContext
					.getContext(profileVO.getOrgId(),
							"clbr",
							profileVO.getLoggedUserId(), "geoLocationAPIService");
			outputJson = geoCodingAPIService.callGeocodeAPIService(inputJson,
					profileVO);
		} catch (Exception e) {
			// Any exception from the lookup or the call, a BusinessException included, is rethrown
			// inside an AppException that names this class and method.
			throw new AppException("GeolocationAPI", "callGeocodeAPIService",
					e.getMessage(), e);
		}
		return outputJson;
	}
}
