package com.evravan.base.db;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;

import com.evravan.base.exception.BaseException;

/**
 * Hibernate session factories: one for the meta database and one per organisation database,
 * each built once on first use over the DataSource of DatabaseUtilities.
 */
public final class HibernateSessionFactory {
	/** Dialect of every factory. */
	public static final String DIALECT = "org.hibernate.dialect.PostgreSQL82Dialect";

	/** Entities mapped in the meta factory. */
	private static final String[] META_ENTITIES = {
			"com.evravan.appplatform.entity.PfmNodeInfoEO",
			"com.evravan.appplatform.entity.PfmNodeOrgAppsAEO",
			"com.evravan.appplatform.entity.PfmNodeConnectionLogEO",
			"com.evravan.appplatform.entity.PfmLicensesEO",
			"com.evravan.appplatform.entity.PfmLicenseAmendmentEO",
			"com.evravan.appplatform.entity.PfmLicenseAppsEO",
			"com.evravan.appplatform.entity.UserLoginDetailsEO" };

	/** Entities mapped in each organisation factory. */
	private static final String[] ORG_ENTITIES = {
			"com.evravan.appplatform.entity.PfmNodeInfoEO",
			"com.evravan.appplatform.entity.PfmObjectEO",
			"com.evravan.appplatform.entity.PfmEntityEO",
			"com.evravan.appplatform.entity.PfmFieldEO",
			"com.evravan.appplatform.entity.PfmButtonEO",
			"com.evravan.appplatform.entity.PfmActionBinaryEO",
			"com.evravan.appplatform.entity.PfmPopupEO",
			"com.evravan.appplatform.entity.PfmPopupFilterEO",
			"com.evravan.appplatform.entity.PfmPopupLineEO",
			"com.evravan.appplatform.entity.PfmPopupCriteriaEO",
			"com.evravan.appplatform.entity.PfmBinaryEO" };

	private static volatile SessionFactory metaSessionFactory;
	private static final Map<Integer, SessionFactory> ORG_SESSION_FACTORIES = new ConcurrentHashMap<Integer, SessionFactory>();

	private HibernateSessionFactory() {
	}

	/**
	 * @return the factory of the meta database
	 */
	public static SessionFactory getMetaSessionFactory() {
		if (metaSessionFactory == null) {
			synchronized (HibernateSessionFactory.class) {
				if (metaSessionFactory == null) {
					metaSessionFactory = build(DatabaseUtilities.getMetaDataSource(), META_ENTITIES);
				}
			}
		}
		return metaSessionFactory;
	}

	/**
	 * @return the factory of the organisation's database
	 */
	public static SessionFactory getSessionFactory(int orgId) {
		SessionFactory sessionFactory = ORG_SESSION_FACTORIES.get(orgId);
		if (sessionFactory == null) {
			synchronized (ORG_SESSION_FACTORIES) {
				sessionFactory = ORG_SESSION_FACTORIES.get(orgId);
				if (sessionFactory == null) {
					sessionFactory = build(DatabaseUtilities.getDataSource(orgId), ORG_ENTITIES);
					ORG_SESSION_FACTORIES.put(orgId, sessionFactory);
				}
			}
		}
		return sessionFactory;
	}

	/**
	 * Builds the factory of an organisation over its DataSource in DatabaseUtilities (register it
	 * there first with the same map), replacing a factory already there.
	 *
	 * @throws PropertyVetoException if the driver class named in the map cannot be loaded
	 * @throws BaseException if orgId is missing or the factory cannot be built
	 */
	public static void addConnectionPool(Map<String, Object> dbInfo) throws BaseException, PropertyVetoException {
		int orgId = DatabaseUtilities.orgIdOf(dbInfo);
		String driverClass = DatabaseUtilities.stringOf(dbInfo, DatabaseUtilities.DRIVER_CLASS, null);
		if (driverClass != null) {
			try {
				Class.forName(driverClass);
			} catch (ClassNotFoundException e) {
				throw new PropertyVetoException("Driver class not found: " + driverClass,
						new PropertyChangeEvent(dbInfo, DatabaseUtilities.DRIVER_CLASS, null, driverClass));
			}
		}
		SessionFactory sessionFactory;
		try {
			sessionFactory = build(DatabaseUtilities.getDataSource(orgId), ORG_ENTITIES);
		} catch (RuntimeException e) {
			throw new BaseException(HibernateSessionFactory.class.getName(), "addConnectionPool", e.getMessage(), e);
		}
		SessionFactory old = ORG_SESSION_FACTORIES.put(orgId, sessionFactory);
		if (old != null) {
			old.close();
		}
	}

	private static SessionFactory build(DataSource dataSource, String[] entityNames) {
		Configuration configuration = new Configuration();
		configuration.setProperty(Environment.DIALECT, DIALECT);
		configuration.getProperties().put(Environment.DATASOURCE, dataSource);
		for (String entityName : entityNames) {
			try {
				configuration.addAnnotatedClass(Class.forName(entityName));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("Entity class missing: " + entityName, e);
			}
		}
		StandardServiceRegistryBuilder registry = new StandardServiceRegistryBuilder()
				.applySettings(configuration.getProperties());
		return configuration.buildSessionFactory(registry.build());
	}
}
