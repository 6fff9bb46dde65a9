package com.evravan.appplatform.util;

import java.io.Serializable;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.id.SequenceGenerator;
import org.hibernate.metadata.ClassMetadata;

/**
 * Id generator that keeps an id already set on the entity (non-zero) and otherwise takes the next
 * value of the sequence named by the parameter "sequence".
 */
public class UseExistingOrGenerateIdGenerator extends SequenceGenerator {

	@Override
	public Serializable generate(SessionImplementor session, Object entity) throws HibernateException {
		ClassMetadata metadata = session.getEntityPersister(null, entity).getClassMetadata();
		Serializable id = metadata == null ? null : metadata.getIdentifier(entity, session);
		if (id instanceof Number && ((Number) id).longValue() != 0) {
			return id;
		}
		return super.generate(session, entity);
	}
}
