/*
 * Maps one row of a record-sharing table to a JPA entity that extends AppEO. Each row holds the
 * receiver's permission flags as int columns and a BigInteger privilege value, keyed by sharingId.
 * Every other field is marked @Transient, so it only carries working data between callers and is
 * never read from or written to the database. That working data includes the giver's own rights as
 * strings, the target table name and a map of PrivatePrivilegeSharingEO entries. The accessors do
 * no checks, so callers decide which fields are filled and when.
 */
package com.evravan.appplatform.entity;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

@Entity
public class RecordSharingEO extends AppEO {
	@Column(name = "RCD_SHR_GROUP_ID")
	private int rcdShrGroupId;
	/**
	 * The owner flag is kept as an int, like the four permission flags below; as primitives they
	 * hold 0 on a new instance and cannot take a NULL from their column.
	 */
	@Column(name = "IS_OWNER")
	private int isOwner;
	/**
	 * The Java name differs from the column name: JPQL and criteria queries must use
	 * receiverHasRead while native SQL must use CAN_READ, and the same split holds for the update,
	 * delete and share flags.
	 */
	@Column(name = "CAN_READ")
	private int receiverHasRead;
	@Column(name = "CAN_UPDATE")
	private int receiverHasUpdate;
	@Column(name = "CAN_DELETE")
	private int receiverHasDelete;
	@Column(name = "CAN_SHARE")
	private int receiverHasShare;
	/**
	 * Held as a BigInteger so the stored value is not limited to the range of a long.
	 */
	@Column(name = "PRIVATE_PRIVILEGE")
	private BigInteger privatePrivilege;
	/**
	 * The fields below are helpers, not columns of the sharing table, except the row id.
	 */
	@Transient
	private String columnFieldValue;
	@Id
	private int sharingId;
	@Transient
	private String changeRecordFlag;
	@Transient
	private String sharingTableName;
	@Transient
	private int pfmObjectId;
	@Transient
	private List<String> privatePrivilegeName;

	@Transient
	private String displayName;
	/**
	 * The giver's rights are strings here, unlike the receiver's int columns, so comparing the two
	 * sides needs a conversion by the caller.
	 */
	@Transient
	private String giverCanRead;
	@Transient
	private String giverCanUpdate;
	@Transient
	private String giverCanDelete;
	@Transient
	private String giverCanShare;
	@Transient
	private String giverCanPrivatePrivilege;
	/**
	 * This has the same type as privatePrivilege, so the two values can be compared or combined
	 * with BigInteger operations without conversion.
	 */
	@Transient
	private BigInteger giversRecordLevelPrivatePrivilege;

	@Transient
	private String receiverGUID;
	/**
	 * The accessors neither copy nor wrap this map, so changes made through the getter's result
	 * change this instance's map.
	 */
	@Transient
	private Map<String, PrivatePrivilegeSharingEO> privatePrivilegeListMap;

	public String getGiverCanPrivatePrivilege() {
		return giverCanPrivatePrivilege;
	}

	public void setGiverCanPrivatePrivilege(String giverCanPrivatePrivilege) {
		this.giverCanPrivatePrivilege = giverCanPrivatePrivilege;
	}

	public String getReceiverGUID() {
		return receiverGUID;
	}

	public void setReceiverGUID(String receiverGUID) {
		this.receiverGUID = receiverGUID;
	}

	public int getRcdShrGroupId() {
		return rcdShrGroupId;
	}

	public void setRcdShrGroupId(int rcdShrGroupId) {
		this.rcdShrGroupId = rcdShrGroupId;
	}

	public int getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}

	public int getReceiverHasRead() {
		return receiverHasRead;
	}

	public void setReceiverHasRead(int receiverHasRead) {
		this.receiverHasRead = receiverHasRead;
	}

	public int getReceiverHasUpdate() {
		return receiverHasUpdate;
	}

	public void setReceiverHasUpdate(int receiverHasUpdate) {
		this.receiverHasUpdate = receiverHasUpdate;
	}

	public int getReceiverHasDelete() {
		return receiverHasDelete;
	}

	public void setReceiverHasDelete(int receiverHasDelete) {
		this.receiverHasDelete = receiverHasDelete;
	}

	public int getReceiverHasShare() {
		return receiverHasShare;
	}

	public void setReceiverHasShare(int receiverHasShare) {
		this.receiverHasShare = receiverHasShare;
	}

	public BigInteger getPrivatePrivilege() {
		return privatePrivilege;
	}

	public void setPrivatePrivilege(BigInteger privatePrivilege) {
		this.privatePrivilege = privatePrivilege;
	}

	public String getSharingTableName() {
		return sharingTableName;
	}

	public void setSharingTableName(String sharingTableName) {
		this.sharingTableName = sharingTableName;
	}

	public int getPfmObjectId() {
		return pfmObjectId;
	}

	public void setPfmObjectId(int pfmObjectId) {
		this.pfmObjectId = pfmObjectId;
	}

	public List<String> getPrivatePrivilegeName() {
		return privatePrivilegeName;
	}

	public void setPrivatePrivilegeName(List<String> privatePrivilegeName) {
		this.privatePrivilegeName = privatePrivilegeName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getColumnFieldValue() {
		return columnFieldValue;
	}

	public void setColumnFieldValue(String columnFieldValue) {
		this.columnFieldValue = columnFieldValue;
	}

	public String getGiverCanRead() {
		return giverCanRead;
	}

	public void setGiverCanRead(String giverCanRead) {
		this.giverCanRead = giverCanRead;
	}

	public String getGiverCanUpdate() {
		return giverCanUpdate;
	}

	public void setGiverCanUpdate(String giverCanUpdate) {
		this.giverCanUpdate = giverCanUpdate;
	}

	public String getGiverCanDelete() {
		return giverCanDelete;
	}

	public void setGiverCanDelete(String giverCanDelete) {
		this.giverCanDelete = giverCanDelete;
	}

	public String getGiverCanShare() {
		return giverCanShare;
	}

	public void setGiverCanShare(String giverCanShare) {
		this.giverCanShare = giverCanShare;
	}

	public String getChangeRecordFlag() {
		return changeRecordFlag;
	}

	public void setChangeRecordFlag(String changeRecordFlag) {
		this.changeRecordFlag = changeRecordFlag;
	}

	public int getSharingId() {
		return sharingId;
	}

	public void setSharingId(int sharingId) {
		this.sharingId = sharingId;
	}

	public Map<String, PrivatePrivilegeSharingEO> getPrivatePrivilegeListMap() {
		return privatePrivilegeListMap;
	}

	public void setPrivatePrivilegeListMap(Map<String, PrivatePrivilegeSharingEO> privatePrivilegeListMap) {
		this.privatePrivilegeListMap = privatePrivilegeListMap;
	}

	public BigInteger getGiversRecordLevelPrivatePrivilege() {
		return giversRecordLevelPrivatePrivilege;
	}

	public void setGiversRecordLevelPrivatePrivilege(BigInteger giversRecordLevelPrivatePrivilege) {
		this.giversRecordLevelPrivatePrivilege = giversRecordLevelPrivatePrivilege;
	}

}
