/*
 * Keeps node records, node-to-organization app assignments and node connection logs. Most methods
 * open a metadata Hibernate session for one call, then clear and close it in finally, so returned
 * entities are detached. syncNodeInfoInOrgDb instead opens the session of one organization's
 * database, which lets the same node record be copied there. getNodeOrgAppsAEO(String) chains two
 * lookups: the GUID finds the node, and the node's numeric id finds its assignments. Connection
 * logging is two steps: logNodeConnectionInfo inserts a row under a fresh UUID, and
 * updateLogNodeConnectionInfo later stamps an end time on matching rows through plain JDBC.
 */
package com.evravan.appplatform.dao;

import com.evravan.appplatform.entity.PfmNodeConnectionLogEO;
import com.evravan.appplatform.entity.PfmNodeInfoEO;
import com.evravan.appplatform.entity.PfmNodeOrgAppsAEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

public final class PfmNodeInfoDAO {

	public PfmNodeInfoEO save(PfmNodeInfoEO nodeInfoEO) throws SQLException {
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtils.getMetaHibernateSession();
			transaction = session.beginTransaction();
			// The returned managed copy carries any values set by the database, and it is detached
			// once the session is cleared.
			nodeInfoEO = (PfmNodeInfoEO) session.merge(nodeInfoEO);
			transaction.commit();
		} finally {
			// Rolls back only when commit did not complete, so an exception from merge or commit
			// leaves no partial write.
			if (transaction != null && !transaction.wasCommitted())
				transaction.rollback();
			if (session != null) {
				// clear detaches everything loaded in this session before close.
				session.clear();
				session.close();
			}
		}
		return nodeInfoEO;
	}

	public PfmNodeInfoEO getNodeInfo(int nodeId) throws SQLException {
		Session session = null;
		PfmNodeInfoEO nodeInfoEO = null;
		try {
			session = HibernateUtils.getMetaHibernateSession();
			// load, not get: a missing id does not return null, and Hibernate raises
			// ObjectNotFoundException when the object is first initialized.
			nodeInfoEO = (PfmNodeInfoEO) session.load(PfmNodeInfoEO.class, nodeId);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return nodeInfoEO;
	}

	public PfmNodeInfoEO getNodeInfo(String nodeIdentifier) throws SQLException {
		Session session = null;
		PfmNodeInfoEO nodeInfoEO = null;
		try {
			session = HibernateUtils.getMetaHibernateSession();
			Criteria criteria = session.createCriteria(PfmNodeInfoEO.class);
			criteria.add(Restrictions.eq("GUID", nodeIdentifier));
			// Returns null when no node has this GUID, which is how getNodeOrgAppsAEO tells an
			// unknown identifier. Throws if several nodes match.
			nodeInfoEO = (PfmNodeInfoEO) criteria.uniqueResult();
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return nodeInfoEO;
	}

	public List<PfmNodeInfoEO> getAllNodesInfo() throws SQLException {
		Session session = null;
		List<PfmNodeInfoEO> nodeInfoEOList = null;
		try {
			session = HibernateUtils.getMetaHibernateSession();
			 // No restriction, so every node row is loaded.
			 nodeInfoEOList = (List<PfmNodeInfoEO>) session.createCriteria(PfmNodeInfoEO.class).list();
			 } finally {
			if (session != null) {
								session.clear();
								session.close();
			   }
		}
		return nodeInfoEOList;
	}
	
	public List<PfmNodeOrgAppsAEO> getAllAssignedNodes() {
		Session session = null;
		List<PfmNodeOrgAppsAEO> nodeOrgAppsAEOs=null;
		try {
			session = HibernateUtils.getMetaHibernateSession();

			// Every assignment across all nodes and organizations. The int overload narrows this
			// to one organization.
			nodeOrgAppsAEOs = (List<PfmNodeOrgAppsAEO>) session.createCriteria(PfmNodeOrgAppsAEO.class).list();
			
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return nodeOrgAppsAEOs;

	}
	
	public List<PfmNodeOrgAppsAEO> getNodeOrgAppsAEO(String nodeIdentifier) throws SQLException {
		Session session = null;
		// The node is looked up in its own session before this one opens. An unknown identifier
		// has no assignments.
		PfmNodeInfoEO  nodeInfoEO = getNodeInfo(nodeIdentifier);
		List<PfmNodeOrgAppsAEO> pfmNodeOrgAppsAEOs = null;
		if (nodeInfoEO == null) {
			return new ArrayList<PfmNodeOrgAppsAEO>();
		}
		try {
			session = HibernateUtils.getMetaHibernateSession();
			Criteria criteria = session.createCriteria(PfmNodeOrgAppsAEO.class);
			// The filter uses the node's numeric id, not the GUID the caller passed.
			criteria.add(Restrictions.eq("nodeIdP", nodeInfoEO.getNodeId()));
			pfmNodeOrgAppsAEOs = criteria.list();
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return pfmNodeOrgAppsAEOs;
	}

	public PfmNodeInfoEO syncNodeInfoInOrgDb(PfmNodeInfoEO nodeInfoEO, int orgId) throws SQLException {
		Session session = null;
		Transaction transaction = null;
		try {
			// Opens the organization's own database, not the metadata one, so the merge writes the
			// node there and returns that database's copy.
			session = HibernateUtils.getHibernateSession(orgId);
			transaction = session.beginTransaction();
			nodeInfoEO = (PfmNodeInfoEO) session.merge(nodeInfoEO);
			transaction.commit();
		} finally {
			if (transaction != null && !transaction.wasCommitted())
				transaction.rollback();
			if (session != null) {
				 session.clear();
				 session.close();
			   }

		}
		return nodeInfoEO;
	}

	public List<PfmNodeOrgAppsAEO> getAllAssignedNodes(int orgId) {
		Session session = null;
		List<PfmNodeOrgAppsAEO> nodeOrgAppsAEOs=null;
		try {
			session = HibernateUtils.getMetaHibernateSession();
			Criteria criteria = session.createCriteria(PfmNodeOrgAppsAEO.class);
			// Matches every node assigned to this organization, so the list may hold several rows
			// per node.
			criteria.add(Restrictions.eq("organizationIdS", orgId));
			nodeOrgAppsAEOs = (List<PfmNodeOrgAppsAEO>) criteria.list();
			
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return nodeOrgAppsAEOs;

	}

	public List<PfmNodeOrgAppsAEO> getNodeOrgAppsAEO(int orgId,String appShortCode) throws SQLException {
		Session session = null;
		List<PfmNodeOrgAppsAEO> pfmNodeOrgAppsAEOs = null;
		try {
			session = HibernateUtils.getMetaHibernateSession();
			Criteria criteria = session.createCriteria(PfmNodeOrgAppsAEO.class);
			criteria.add(Restrictions.eq("organizationIdS", orgId));
			// Both conditions are ANDed, which gives one row per node that has this app for this
			// organization.
			criteria.add(Restrictions.eq("appShortCode", appShortCode));
			pfmNodeOrgAppsAEOs = criteria.list();
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return pfmNodeOrgAppsAEOs;
	}

	public PfmNodeConnectionLogEO logNodeConnectionInfo(PfmNodeConnectionLogEO pfmNodeConnectionLogEO) {
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtils.getMetaHibernateSession();
			transaction = session.beginTransaction();
			// Replaces any id the caller set, so merge writes the log under a new UUID instead of
			// updating an earlier row.
			pfmNodeConnectionLogEO.setNodeConnectionLogId(StringUtils.generateUUID());
			pfmNodeConnectionLogEO = (PfmNodeConnectionLogEO) session.merge(pfmNodeConnectionLogEO);
			transaction.commit();
		} finally {
			if (transaction != null && !transaction.wasCommitted())
				transaction.rollback();
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return pfmNodeConnectionLogEO;
	}

	public boolean updateLogNodeConnectionInfo(String nodeFromId, String nodeToId) throws AppException {
		 Connection connection   = null;
		 PreparedStatement statement = null;
		 String   query          = null;
		 boolean isUpdated		 = false;
		 try{
			connection  = DatabaseUtilities.getMetadataConnection();
			// Stamps every log row for this node pair, not only the most recent one.
			query       = "UPDATE PFM_NODE_CONNECTION_LOG SET NODE_END_TIME=? WHERE NODE_FROM_GUID=? AND NODE_TO_GUID=?";
			statement   = connection.prepareStatement(query);
			Long time=System.currentTimeMillis();
			// NODE_END_TIME is stored as epoch milliseconds.
			statement.setLong(1, System.currentTimeMillis());
			statement.setString(2, nodeFromId);
			statement.setString(3, nodeToId);
			System.out.println("Query:"+query);
			System.out.println("nodeFromId:"+nodeFromId+"\tnodeToId:"+nodeToId+"\tEnd Time:"+time);
			if(statement.executeUpdate() > 0){
				isUpdated = true;
			}
		 }catch(SQLException e){
			 // SQL failures reach callers as AppException, tagged with this class and method name.
			 throw new AppException(this.getClass().getName(),"updateLogNodeConnectionInfo", e.getMessage(),e); 
		 }finally{
			try {
				DatabaseUtilities.close(connection, statement, null);
			} catch (SQLException e) {
				// A failure while closing is also wrapped. If the update already threw, this
				// exception replaces that one, as Java does for a throw in finally.
				throw new AppException(this.getClass().getName(), "updateLogNodeConnectionInfo", e.getMessage(), e);
			}
		 }
		return isUpdated;
	}

}
