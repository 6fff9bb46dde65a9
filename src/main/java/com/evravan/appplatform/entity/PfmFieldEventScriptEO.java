/*
 * Maps a PFM_FIELD_EVENT_SCRIPTS row that ties a field, by id, to an event name, a method name and
 * a callback held as bytes, along with the AppEO audit columns. The field's name is not stored in
 * this table. Instead it is computed by a subquery each time the row is loaded.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Formula;

/**
 * @purpose : Entity class for PFM_FIELD_EVENT_SCRIPTS table
 *
 */
@Entity
@Table(name = "PFM_FIELD_EVENT_SCRIPTS")
public final class PfmFieldEventScriptEO extends AppEO {

	@Id
	@SequenceGenerator(name = "generator", sequenceName = "FIELD_EVENT_SCRIPT_ID_SEQ")
	@Column(name = "FIELD_EVENT_SCRIPT_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int fieldEventScriptId;

	@Column(name = "FIELD_ID")
	private int fieldId;

	@Column(name = "EVENT_NAME")
	private String eventName;

	@Column(name = "METHOD_NAME")
	private String methodName;

	/**
	 * Raw bytes that this entity stores as given and does not decode.
	 */
	@Column(name = "CALL_BACK")
	private byte[] callBack;

	@Formula("(select fld.name from pfm_fields fld where fld.field_id = FIELD_ID)")
	private String fieldName;

	public int getFieldEventScriptId() {
		return fieldEventScriptId;
	}

	public void setFieldEventScriptId(int fieldEventScriptId) {
		this.fieldEventScriptId = fieldEventScriptId;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public byte[] getCallBack() {
		return callBack;
	}

	public void setCallBack(byte[] callBack) {
		this.callBack = callBack;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
}
