/*
 * Looks up platform objects, their binaries and popups for an organisation through PfmObjectDAO
 * and converts each found entity into its VO with SpringBeanUtils. Each method creates its own DAO
 * and keeps no state between calls.
 */
package com.evravan.appplatform.business;

import com.evravan.appplatform.contract.PfmObjectContract;
import com.evravan.appplatform.dao.PfmObjectDAO;
import com.evravan.appplatform.entity.PfmBinaryEO;
import com.evravan.appplatform.entity.PfmEntityEO;
import com.evravan.appplatform.entity.PfmPopupEO;
import com.evravan.appplatform.vo.PfmBinaryVO;
import com.evravan.appplatform.vo.PfmEntityVO;
import com.evravan.appplatform.vo.PfmPopupVO;
import com.evravan.base.exception.BaseException;
import com.evravan.base.util.SpringBeanUtils;
import com.google.gson.JsonObject;

import java.sql.SQLException;

public final class PfmObjectBusiness implements PfmObjectContract {

	@Override
	public PfmEntityVO fetchObject(JsonObject object) throws BaseException, SQLException {
		PfmEntityVO pfmEntityVO = null;
		PfmEntityEO pfmEntityEO = null;
		PfmObjectDAO pfmObjectDAO=new PfmObjectDAO();
		// orgId must be present in the JSON; objectName, when present, takes precedence over
		// objectId, and with neither key the result is null.
		int orgId = object.get("orgId").getAsInt();
		if (object.get("objectName") != null) {
			pfmEntityEO = pfmObjectDAO.fetchObject(object.get("objectName").getAsString(),
					orgId);
			if (pfmEntityEO != null) {
				pfmEntityVO = (PfmEntityVO) new SpringBeanUtils().populateEOToVO(pfmEntityEO,
						new PfmEntityVO());
			}
		} else { // object id
			if (object.get("objectId") != null) {
				pfmEntityEO = pfmObjectDAO.fetchObject(object.get("objectId").getAsInt(), orgId);
				if (pfmEntityEO != null) {
					pfmEntityVO = (PfmEntityVO) new SpringBeanUtils().populateEOToVO(pfmEntityEO,
							new PfmEntityVO());
				}
			}
		}
		return pfmEntityVO;
	}
	
	@Override
	public PfmBinaryVO fetchBinaryVO(int orgId, int objectId)
			throws SQLException, BaseException {
		PfmObjectDAO pfmObjectDAO=new PfmObjectDAO();
		PfmBinaryEO binaryEO = null;
		// The VO is created up front, so a missing binary yields an empty PfmBinaryVO rather than
		// null, unlike the other lookups here.
		PfmBinaryVO binaryVO = new PfmBinaryVO();
		SpringBeanUtils springBeanUtils = new SpringBeanUtils();
		binaryEO = pfmObjectDAO.fetchBinaries(orgId, objectId);
		if (binaryEO != null) {
			binaryVO = (PfmBinaryVO) springBeanUtils.populateEOToVO(binaryEO, binaryVO);
		}
		return binaryVO;
	}

	public PfmPopupVO fetch(String popupName, int orgId) throws SQLException, BaseException {
		PfmPopupVO pfmPopupVO = null;
		PfmPopupEO pfmPopupEO = null;
		PfmObjectDAO pfmObjectDAO = new PfmObjectDAO(); 
		// Returns null when no popup with that name exists for the organisation.
		pfmPopupEO = pfmObjectDAO.fetchPopup(popupName, orgId);
		if (pfmPopupEO != null) {
			pfmPopupVO = (PfmPopupVO) new SpringBeanUtils().populateEOToVO(pfmPopupEO, new PfmPopupVO());
		}
		return pfmPopupVO;
	}

}
