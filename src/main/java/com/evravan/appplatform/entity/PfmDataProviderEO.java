/*
 * Maps a PFM_DATA_PROVIDER row that links an object to a data object and a loader through plain
 * int ids, with no JPA relationships, so nothing is cascaded or join-loaded. Unlike the audited
 * entities, it does not extend AppEO and carries no audit columns.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * @purpose : Entity class for PFM_DATA_PROVIDER table
 *
 */
@Entity
@Table(name = "PFM_DATA_PROVIDER")
public  class PfmDataProviderEO {

	/**
	 * The provider assigns the id from DATA_PROVIDER_ID_SEQ when a new row is persisted.
	 */
	@Id
	@SequenceGenerator(name = "generator", sequenceName = "DATA_PROVIDER_ID_SEQ")
	@Column(name = "DATA_PROVIDER_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int dataProviderId;

	@Column(name = "OBJECT_ID")
	private int objectId;
	
	/**
	 * Stored as a bare int; the entity does not check that a data object with this id exists.
	 */
	@Column(name = "DATA_OBJECT_ID")
	private int dataObjectId;

	@Column(name = "LOADER_ID")
	private int loaderId;

	public int getLoaderId() {
		return loaderId;
	}

	public void setLoaderId(int loaderId) {
		this.loaderId = loaderId;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getDataObjectId() {
		return dataObjectId;
	}

	public void setDataObjectId(int dataObjectId) {
		this.dataObjectId = dataObjectId;
	}

	public int getDataProviderId() {
		return dataProviderId;
	}

	public void setDataProviderId(int dataProviderId) {
		this.dataProviderId = dataProviderId;
	}

}
