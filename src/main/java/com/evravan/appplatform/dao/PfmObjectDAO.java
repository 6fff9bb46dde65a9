/*
 * Saves object definitions and fetches objects, popups and binaries from one organization's
 * database, which the orgId passed to each call selects. save joins three writes. For a new object
 * it first adds an owner sharing entry in the same transaction, then merges and commits, then
 * renames the object's ID field through a separate JDBC connection. Each fetch opens an
 * organization session, runs one Criteria query with uniqueResult and closes the session in
 * finally.
 */
package com.evravan.appplatform.dao;

import com.evravan.appplatform.entity.PfmBinaryEO;
import com.evravan.appplatform.entity.PfmEntityEO;
import com.evravan.appplatform.entity.PfmObjectEO;
import com.evravan.appplatform.entity.PfmPopupEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

public final class PfmObjectDAO {

	public PfmObjectEO save(PfmObjectEO pfmObjectEO) throws SQLException, AppException, BusinessException {
		Session session = null;
		Transaction transaction = null;
		boolean sharingEntry = true;
		int loggedUserId = 0;
		int objectId = 0;
		int orgId = 0;
		try {
			// These values are read before any session opens: orgId picks the database, and
			// objectId 0 marks a new object.
			loggedUserId = pfmObjectEO.getLoggedUserId();
			objectId = pfmObjectEO.getObjectId();
			orgId = pfmObjectEO.getOrgId();
			session = HibernateUtils.getHibernateSession(orgId);
			transaction = session.beginTransaction();
			// Only a new object (id 0) gets an owner sharing entry. It is written in the same
			// transaction before the merge; if it returns false, nothing is merged, the finally
			// block rolls back and the save fails.
			if (objectId == 0) {
				sharingEntry = RecordSharingUtil.saveOwnerEntry(session, pfmObjectEO.getGUID(), loggedUserId, "PFM_OBJECTS");
			}

			if (sharingEntry) {
				pfmObjectEO = (PfmObjectEO) session.merge(pfmObjectEO);
				transaction.commit();
			} else {
				// Thrown inside the try, so finally rolls back the sharing entry written in this
				// transaction.
				throw new AppException("PfmObjectDAO", "save", "Owner sharing entry not saved for user " + loggedUserId, null);
			}
			// Runs after the commit on a separate JDBC connection, so the rename is outside the
			// transaction.
			sharingEntry = updatePrimaryIdField(pfmObjectEO.getObjectId(), orgId);
		} finally {
			// Rolls back when commit was not reached, covering both the thrown AppException and a
			// failing merge.
			if (transaction != null && !transaction.wasCommitted())
				transaction.rollback();
			if (session != null)
				session.close();

		}

		return pfmObjectEO;
	}

	private boolean updatePrimaryIdField(int objectId, int orgId) throws SQLException, AppException, BusinessException {
		Connection connection = null;
		PreparedStatement ps = null;
		String query = "";
		boolean updateFlag = false;
		String primaryId = "";
		try {
			// Example: objectId 42 gives PFM_42_ID, which becomes the name of object 42's field
			// flagged is_id_field 'Y'. The id comes from the merged copy, so a new object uses its
			// stored id.
			primaryId = "PFM_" + objectId + "_ID";
			query = "update PFM_FIELDS set name = '" + primaryId + "' where is_id_field ='Y' and object_id=" + objectId;
			// Opens a JDBC connection to the same organization's database that the Hibernate
			// session used.
			connection = DatabaseUtilities.getDBConnection(orgId);
			ps = connection.prepareStatement(query);
			ps.executeUpdate();

		} finally {
			DatabaseUtilities.close(connection, ps, null);
		}
		return updateFlag;
	}

	public PfmPopupEO fetchPopup(String popupName, int orgId) throws SQLException {
		Session session = null;
		PfmPopupEO pfmPopupEO = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			// Exact name match. Returns null when no popup has this name, and Hibernate throws if
			// several match.
			Criteria criteria = session.createCriteria(PfmPopupEO.class).add(Restrictions.eq("name", popupName)).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			pfmPopupEO = (PfmPopupEO) criteria.uniqueResult();
		} finally {
			if (session != null)
				session.close();

		}
		return pfmPopupEO;

	}

	public PfmEntityEO fetchObject(String objectName, int orgId) throws SQLException {
		Session session = null;
		PfmEntityEO pfmEntityEO = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			// The name match ignores case, so 'Account' and 'ACCOUNT' find the same row, and two
			// objects differing only in case make uniqueResult throw.
			Criteria criteria = session.createCriteria(PfmObjectEO.class).add(Restrictions.eq("objectName", objectName).ignoreCase()).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			pfmEntityEO = (PfmEntityEO) criteria.uniqueResult();
		} finally {
			if (session != null)
				session.close();

		}

		return pfmEntityEO;

	}

	public PfmEntityEO fetchObject(int objectId, int orgId) throws SQLException {
		Session session = null;
		PfmEntityEO pfmEntityEO = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			// Looks up by numeric id. Returns null when the organization has no such object.
			Criteria criteria = session.createCriteria(PfmEntityEO.class).add(Restrictions.eq("objectId", objectId)).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			pfmEntityEO = (PfmEntityEO) criteria.uniqueResult();
		} finally {
			if (session != null)
				session.close();

		}

		return pfmEntityEO;

	}

	public PfmBinaryEO fetchBinaries(int orgId, int objectId) throws SQLException {
		PfmBinaryEO binaryEO = null;
		Session session = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			// Expects at most one binary row per object: null when there is none, and an exception
			// from uniqueResult when there are several.
			Criteria criteria = session.createCriteria(PfmBinaryEO.class).add(Restrictions.eq("objectId", objectId));
			binaryEO = (PfmBinaryEO) criteria.uniqueResult();

		} finally {
			if (session != null)
				session.close();

		}

		return binaryEO;
	}

}
