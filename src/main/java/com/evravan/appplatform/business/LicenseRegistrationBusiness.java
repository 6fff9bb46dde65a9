/*
 * Business layer for license registration that hands each operation to a freshly created
 * LicenseRegistrationDAO and converts between the DAO's entity objects and the view objects
 * returned to callers. Fetches turn an entity into a VO and sort its amendment list. Saving runs
 * the reverse conversion, persists, converts back, and then asks the DAO to update the active
 * status of old amendments. SQL and base exceptions from conversion or persistence are rethrown
 * wrapped in AppException, while the boolean update methods pass the DAO's result straight
 * through.
 */
package com.evravan.appplatform.business;

import com.evravan.appplatform.contract.LicenseRegistrationContract;
import com.evravan.appplatform.dao.LicenseRegistrationDAO;
import com.evravan.appplatform.entity.PfmLicensesEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.PfmLicenseAmendmentVO;
import com.evravan.appplatform.vo.PfmLicensesVO;
import com.evravan.base.exception.BaseException;
import com.evravan.base.util.SpringBeanUtils;

import edu.emory.mathcs.backport.java.util.Collections;

import java.sql.SQLException;

public class LicenseRegistrationBusiness implements LicenseRegistrationContract {

	@Override
	public boolean updateNodeInfo(String nodeGUID, String key) {
		return new LicenseRegistrationDAO().updateNodeInfo(nodeGUID, key);
	}

	@Override
	public boolean updateNodeOrgAppsInfo(int nodeId, int orgId, String appShortCode, String key) {
		return new LicenseRegistrationDAO().updateNodeOrgAppsInfo(nodeId, orgId, appShortCode, key);
	}

	@Override
	public PfmLicensesVO fetchLicense(String guid) throws AppException {
		PfmLicensesVO pfmLicensesVO = null;
		try {
			// Lookup by GUID; when no entity is found the VO stays null, so callers receive null.
			PfmLicensesEO pfmLicensesEO = new LicenseRegistrationDAO().fetchLicense(guid);
			if (pfmLicensesEO != null) {
				pfmLicensesVO = (PfmLicensesVO) new SpringBeanUtils().populateEOToVO(pfmLicensesEO,
						new PfmLicensesVO());
			}
			if (pfmLicensesVO != null) {
				// Amendments are sorted by their natural ordering so callers see them in a fixed
				// sequence; the orgId overload below does the same.
				Collections.sort(pfmLicensesVO.getPfmLicenseAmendmentList());
			}
			return pfmLicensesVO;
		} catch (SQLException | BaseException e) {
			throw new AppException(e);
		}
	}

	@Override
	public PfmLicensesVO fetchLicense(int orgId) throws AppException {
		PfmLicensesVO pfmLicensesVO = null;
		try {
			PfmLicensesEO pfmLicensesEO = new LicenseRegistrationDAO().fetchLicense(orgId);
			if (pfmLicensesEO != null) {
				pfmLicensesVO = (PfmLicensesVO) new SpringBeanUtils().populateEOToVO(pfmLicensesEO,
						new PfmLicensesVO());
			}
			if (pfmLicensesVO != null) {
				Collections.sort(pfmLicensesVO.getPfmLicenseAmendmentList());
			}
			return pfmLicensesVO;
		} catch (SQLException | BaseException e) {
			throw new AppException(e);
		}
	}

	@Override
	public PfmLicensesVO saveLicense(PfmLicensesVO pfmLicensesVO) throws AppException {
		SpringBeanUtils springBeanUtils = new SpringBeanUtils();
		try {
			LicenseRegistrationDAO licenseRegistrationDAO = new LicenseRegistrationDAO();
			PfmLicensesEO pfmLicensesEO = (PfmLicensesEO) springBeanUtils.populateVOToEO(pfmLicensesVO,
					new PfmLicensesEO());
			// The entity returned by the DAO, not the one passed in, is what gets copied back,
			// with the caller's VO given as the target.
			pfmLicensesEO = licenseRegistrationDAO.saveLicense(pfmLicensesEO);
			pfmLicensesVO = (PfmLicensesVO) springBeanUtils.populateEOToVO(pfmLicensesEO, pfmLicensesVO);
			if (pfmLicensesVO != null) {
				Collections.sort(pfmLicensesVO.getPfmLicenseAmendmentList());
				// The amendment at index 0 is read after sorting, so the sort order decides which
				// amendment id the DAO receives, together with the license id, when it updates the
				// active status of old amendments.
				licenseRegistrationDAO.updateOldAmendmentActiveStatus(pfmLicensesVO.getLicenseId(),
						((PfmLicenseAmendmentVO) pfmLicensesVO.getPfmLicenseAmendmentList().get(0))
								.getLicenseAmendmentId());
			}
			return pfmLicensesVO;
		} catch (BaseException | SQLException e) {
			throw new AppException(e);
		}
	}

	@Override
	public boolean updateLicense(String licenseGUID, String isPublicKeyFileDownloaded) {
		LicenseRegistrationDAO licenseRegistrationDAO = new LicenseRegistrationDAO();
		return licenseRegistrationDAO.updateLicense(licenseGUID, isPublicKeyFileDownloaded);
	}
}
