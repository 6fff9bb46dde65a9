/*
 * Groups a list of PfmDynamicEntityVO entries under one entity name and primary class name,
 * together with an entity mapping byte array and a DynamicClassLoader, on top of the GUID, audit
 * fields and listIndexId-based equality from AppVO.
 */
package com.evravan.appplatform.vo;

import com.evravan.base.util.DynamicClassLoader;

import java.util.List;

public final class PfmDynamicObjectVO extends AppVO {
	private static final long serialVersionUID = 437509746896939370L;
	private String entityName;
	private String primaryClassName;
	private byte[] entityMapping;
	/**
	 * Not transient, so serializing an instance also writes this loader, and its type must be
	 * serializable for that to succeed.
	 */
	private DynamicClassLoader classLoader;
	private List<PfmDynamicEntityVO> entityList;

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getPrimaryClassName() {
		return primaryClassName;
	}

	public void setPrimaryClassName(String primaryClassName) {
		this.primaryClassName = primaryClassName;
	}

	public byte[] getEntityMapping() {
		return entityMapping;
	}

	public void setEntityMapping(byte[] entityMapping) {
		this.entityMapping = entityMapping;
	}

	public DynamicClassLoader getClassLoader() {
		return classLoader;
	}

	public void setClassLoader(DynamicClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	public List<PfmDynamicEntityVO> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<PfmDynamicEntityVO> entityList) {
		this.entityList = entityList;
	}

}
