/*
 * Describes one dynamically defined entity: its entity and class names, whether it is the primary
 * class, and two byte arrays named for VO and entity bytecode. AppVO supplies the GUID, the audit
 * fields and listIndexId-based equality.
 */
package com.evravan.appplatform.vo;

public final class PfmDynamicEntityVO extends AppVO {
	private static final long serialVersionUID = 4689307652698672628L;
	private String entityName;
	private String className;
	/**
	 * Defaults to "N"; the flag is a String, not a boolean.
	 */
	private String primaryClass = "N";
	private byte[] voByteCode = null;
	private byte[] entityByteCode;

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPrimaryClass() {
		return primaryClass;
	}

	public void setPrimaryClass(String primaryClass) {
		this.primaryClass = primaryClass;
	}

	public byte[] getVoByteCode() {
		return voByteCode;
	}

	public void setVoByteCode(byte[] voByteCode) {
		this.voByteCode = voByteCode;
	}

	public byte[] getEntityByteCode() {
		return entityByteCode;
	}

	public void setEntityByteCode(byte[] entityByteCode) {
		this.entityByteCode = entityByteCode;
	}

}
