/*
 * Reads and writes license rows and license-related columns in the metadata database. The plain
 * column updates run through SpringUtils with positional parameters and return true when at least
 * one row changed. The entity reads and saves each open their own Hibernate metadata session and
 * close it in finally. saveLicense merges in its own transaction, then re-reads the license by
 * GUID in a new session, so the caller gets what fetchLicense finds.
 * updateOldAmendmentActiveStatus marks the app rows of a license's other amendments inactive.
 */
package com.evravan.appplatform.dao;

import com.evravan.appplatform.entity.PfmLicensesEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.db.SpringUtils;

import java.sql.SQLException;

import org.hibernate.Criteria;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

public class LicenseRegistrationDAO {

	// Update NodeInfo
	public boolean updateNodeInfo(String nodeGUID, String key) {
		// Stays false when no PFM_NODE_INFO row has this GUID, so an unknown node gives false
		// rather than an error.
		boolean isupdated = false;
		StringBuffer updateQuery = new StringBuffer();
		updateQuery.append(" UPDATE PFM_NODE_INFO SET ENTITY15 = ?  ");
		updateQuery.append(" WHERE GUID = ? ");
		// The array order must follow the placeholders: key fills ENTITY15, nodeGUID fills the
		// WHERE clause.
		int updateCount = new SpringUtils().update(updateQuery.toString(), new Object[] { key, nodeGUID });
		if (updateCount > 0) {
			isupdated = true;
		}
		return isupdated;

	}

	// Update pfm_node_org_apps info
	public boolean updateNodeOrgAppsInfo(int nodeId, int orgId, String appShortCode, String key) {
		boolean isupdated = false;
		StringBuffer updateQuery = new StringBuffer();
		updateQuery.append(" UPDATE PFM_NODE_ORG_APPS_A SET APP_VALIDITY_CODE = ? WHERE NODE_ID_P = ? AND ORGANIZATION_ID_S = ? AND APP_SHORT_CODE=?  ");
		// All four values must match for a row to change: node, organization and app code select
		// the row, and key becomes its APP_VALIDITY_CODE.
		int updateCount = new SpringUtils().update(updateQuery.toString(), new Object[] { key, nodeId, orgId, appShortCode });
		if (updateCount > 0) {
			isupdated = true;
		}
		return isupdated;
	}

	public PfmLicensesEO fetchLicense(String guid) throws SQLException {
		Session session = null;
		PfmLicensesEO pfmLicensesEO = null;
		try {
			session = HibernateUtils.getMetaHibernateSession();
			// uniqueResult gives null when no license has this GUID, and Hibernate throws if more
			// than one distinct row matches.
			Criteria criteria = session.createCriteria(PfmLicensesEO.class).add(Restrictions.eq("GUID", guid)).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			pfmLicensesEO = (PfmLicensesEO) criteria.uniqueResult();
		} finally {
			if (session != null)
				session.close();

		}

		return pfmLicensesEO;

	}

	public PfmLicensesEO fetchLicense(int orgId) throws SQLException {
		Session session = null;
		PfmLicensesEO pfmLicensesEO = null;
		try {
			session = HibernateUtils.getMetaHibernateSession();
			// Assumes at most one license per organization, because uniqueResult throws when
			// several rows match.
			Criteria criteria = session.createCriteria(PfmLicensesEO.class).add(Restrictions.eq("organizationId", orgId)).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			pfmLicensesEO = (PfmLicensesEO) criteria.uniqueResult();
		} finally {
			if (session != null)
				session.close();

		}

		return pfmLicensesEO;

	}

	public PfmLicensesEO saveLicense(PfmLicensesEO pfmLicensesEO) throws SQLException {
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtils.getMetaHibernateSession();
			transaction = session.beginTransaction();
			// merge returns the managed copy, and that copy is what the rest of the method uses
			// rather than the argument.
			pfmLicensesEO = (PfmLicensesEO) session.merge(pfmLicensesEO);
			transaction.commit();
		} finally {
			// Rolls back only when commit was not reached, for example when merge or commit threw.
			if (transaction != null && !transaction.wasCommitted())
				transaction.rollback();
			if (session != null)
				session.close();

		}

		if (pfmLicensesEO != null) {
			// Re-reads by GUID after the save session is closed, so the result is the stored row,
			// or null if the GUID finds nothing.
			pfmLicensesEO = fetchLicense(pfmLicensesEO.getGUID());
		}
		return pfmLicensesEO;

	}

	public void updateOldAmendmentActiveStatus(int licenseId, int newLicenseAmendmentId) throws AppException {
		Session session = null;
		Transaction transaction = null;
		SQLQuery sqlQuery = null;
		StringBuffer buffer = new StringBuffer();
		// Example: licenseId 7 and newLicenseAmendmentId 12 set IS_ACTIVE to 'N' on the active app
		// rows of every amendment of license 7 except amendment 12.
		buffer.append(" UPDATE PFM_LICENSE_APPS SET IS_ACTIVE ='N' ");
		buffer.append(" WHERE IS_ACTIVE ='Y' AND LICENSE_AMENDMENT_ID IN ( ");
		buffer.append(" SELECT LICENSE_AMENDMENT_ID FROM PFM_LICENSE_AMENDMENTS ");
		buffer.append(" WHERE LICENSE_ID = ");
		buffer.append(licenseId);
		buffer.append(" AND LICENSE_AMENDMENT_ID NOT IN ( ");
		buffer.append(newLicenseAmendmentId);
		buffer.append(" ))");
		try {
			session = HibernateUtils.getMetaHibernateSession();
			sqlQuery = session.createSQLQuery(buffer.toString());
			transaction = session.beginTransaction();
			// The update runs inside the transaction opened just before it, and commit makes it
			// permanent.
			sqlQuery.executeUpdate();
			transaction.commit();

		} finally {
			if (transaction != null && !transaction.wasCommitted())
				transaction.rollback();
			if (session != null)
				session.close();

		}

	}

	/**
	 * Sets the download flag on the license with this GUID and returns true only if that row
	 * exists.
	 */
	public boolean updateLicense(String licenseGUID, String isPublicKeyFileDownloaded) {
		boolean isupdated = false;
		StringBuffer updateQuery = new StringBuffer();
		updateQuery.append(" UPDATE PFM_LICENSES SET IS_PUBLIC_KEY_FILE_DOWNLOADED = ? WHERE GUID=?  ");
		int updateCount = new SpringUtils().update(updateQuery.toString(), new Object[] { isPublicKeyFileDownloaded, licenseGUID });
		if (updateCount > 0) {
			isupdated = true;
		}
		return isupdated;

	}

}
