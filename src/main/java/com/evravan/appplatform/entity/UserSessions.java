/*
 * Maps one row of USER_SESSIONS to an entity. A row holds the user and session ids, the remote
 * host and IP, the creation and destruction times, an active flag, an expiry reason, an
 * invalidating user id and the request origin. It also owns the set of UserMobileSessions linked
 * by USER_SESSION_ID, and persist, merge and remove on a session carry through to that set. The
 * class is Serializable, so instances can be held or sent in serialized form.
 */
package com.evravan.appplatform.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * The persistent class for the USER_SESSIONS database table.
 * 
 */
@Entity
@Table(name = "USER_SESSIONS")
public final class UserSessions implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after recompiling; changing it makes
	 * earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1413786137930L;

	/**
	 * No generator is declared, so the caller assigns this key.
	 */
	@Id
	@Column(name = "USER_SESSION_ID")
	private int userSessionId;
	@Column(name = "USER_ID")
	private int userId;
	@Column(name = "SESSION_ID")
	private String sessionId;
	@Column(name = "REMOTE_HOST_NAME")
	private String remoteHostName;
	@Column(name = "REMOTE_IP_ADDRESS")
	private String remoteIpAddress;
	@Column(name = "SESSION_CREATION_TIME")
	private Timestamp sessionCreationTime;
	@Column(name = "SESSION_DESTROYED_TIME")
	private Timestamp sessionDestroyedTime;
	@Column(name = "ACTIVE_FLAG")
	private String activeFlag;
	@Column(name = "SESSION_EXPIRED_REASON")
	private String sessionExpiredReason;
	/**
	 * As a primitive int it cannot load a NULL from this column, and a new instance holds 0 until
	 * it is set.
	 */
	@Column(name = "INVALIDATED_BY_ID")
	private int invalidatedById;
	@Column(name = "SESSION_REQUESTED_FROM")
	private String sessionRequestedFrom;
	/**
	 * This is a unidirectional one-to-many, so the USER_SESSION_ID foreign key sits in the
	 * UserMobileSessions table and is written from this side. Cascade ALL means removing a session
	 * also removes its mobile sessions. The set is lazy by JPA default, so reading it after the
	 * Hibernate session closes fails.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "USER_SESSION_ID")
	private Set<UserMobileSessions> userMobileSessions;

	public String getActiveFlag() {
		return activeFlag;
	}

	public int getInvalidatedById() {
		return invalidatedById;
	}

	public String getRemoteHostName() {
		return remoteHostName;
	}

	public String getRemoteIpAddress() {
		return remoteIpAddress;
	}

	public Timestamp getSessionCreationTime() {
		return sessionCreationTime;
	}

	public Timestamp getSessionDestroyedTime() {
		return sessionDestroyedTime;
	}

	public String getSessionExpiredReason() {
		return sessionExpiredReason;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSessionRequestedFrom() {
		return sessionRequestedFrom;
	}

	public int getUserId() {
		return userId;
	}

	public Set<UserMobileSessions> getUserMobileSessions() {
		return userMobileSessions;
	}

	public int getUserSessionId() {
		return userSessionId;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public void setInvalidatedById(int invalidatedById) {
		this.invalidatedById = invalidatedById;
	}

	public void setRemoteHostName(String remoteHostName) {
		this.remoteHostName = remoteHostName;
	}

	public void setRemoteIpAddress(String remoteIpAddress) {
		this.remoteIpAddress = remoteIpAddress;
	}

	public void setSessionCreationTime(Timestamp sessionCreationTime) {
		this.sessionCreationTime = sessionCreationTime;
	}

	public void setSessionDestroyedTime(Timestamp sessionDestroyedTime) {
		this.sessionDestroyedTime = sessionDestroyedTime;
	}

	public void setSessionExpiredReason(String sessionExpiredReason) {
		this.sessionExpiredReason = sessionExpiredReason;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSessionRequestedFrom(String sessionRequestedFrom) {
		this.sessionRequestedFrom = sessionRequestedFrom;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Replaces the held reference with the passed set without copying it.
	 */
	public void setUserMobileSessions(Set<UserMobileSessions> userMobileSessions) {
		this.userMobileSessions = userMobileSessions;
	}

	public void setUserSessionId(int userSessionId) {
		this.userSessionId = userSessionId;
	}
}
