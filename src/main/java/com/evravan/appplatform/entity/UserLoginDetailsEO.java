/*
 * Maps one row of COR_LOGIN_DETAILS to an entity. A row holds a login's user, GUID, mode, session
 * id and IP, agent and OS details, and the login and logout times, mode and actor. The key is
 * drawn from a database sequence when the row is persisted, and the two times go through a custom
 * Hibernate type.
 */
package com.evravan.appplatform.entity;

import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.NonObfuscator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

/**
 * Declared final, so Hibernate cannot build proxy subclasses for it, and lazy references to it
 * must be loaded as real instances.
 */
@Entity
@Table(name = "COR_LOGIN_DETAILS")
public final class UserLoginDetailsEO implements NonObfuscator {

	/**
	 * The named generator ties the key to LOGIN_DETAIL_ID_SEQ and is used in place of the AUTO
	 * default, so callers leave loginDetailId unset before persisting and read it back afterwards.
	 */
	@SequenceGenerator(name = "generator", sequenceName = "LOGIN_DETAIL_ID_SEQ")
	@Id
	@Column(name = "LOGIN_DETAIL_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int loginDetailId;
	/**
	 * Because the field name is upper-case, JPQL paths must spell it GUID and the accessor pair is
	 * getGUID and setGUID.
	 */
	@Column(name = "GUID")
	private String GUID;
	@Column(name = "USER_ID")
	private int userId;
	@Column(name = "LOGIN_MODE")
	private String loginMode;
	@Type(type = "com.evravan.base.type.AppTimestampType")
	@Column(name = "LOGGED_IN_TIME")
	private AppTimestamp loggedInTime;
	/**
	 * This field is object-typed, so a row can leave it null, unlike the primitive userId, which
	 * cannot take a NULL.
	 */
	@Type(type = "com.evravan.base.type.AppTimestampType")
	@Column(name = "LOGGED_OUT_TIME")
	private AppTimestamp loggedOutTime;
	@Column(name = "LOGGED_OUT_MODE")
	private String loggedOutMode;
	@Column(name = "LOGGED_SESSION_IP")
	private String loggedSessionIP;
	@Column(name = "LOGGED_OUT_BY")
	private String loggedOutBy;
	@Column(name = "LOGGED_SESSION_ID")
	private String loggedSessionId;
	/**
	 * Column names from here on are written in mixed case and unquoted, so matching them to the
	 * table follows the database's identifier case rules.
	 */
	@Column(name = "Logged_By")
	private String loggedBy;
	@Column(name = "Login_Agent_mode")
	private String loginAgentmode;
	@Column(name = "Login_Agent_version")
	private String loginAgentversion;
	@Column(name = "Login_Hardware_OS")
	private String loginHardwareOS;

	public int getLoginDetailId() {
		return loginDetailId;
	}

	public void setLoginDetailId(int loginDetailId) {
		this.loginDetailId = loginDetailId;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String GUID) {
		this.GUID = GUID;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getLoginMode() {
		return loginMode;
	}

	public void setLoginMode(String loginMode) {
		this.loginMode = loginMode;
	}

	public AppTimestamp getLoggedInTime() {
		return loggedInTime;
	}

	public void setLoggedInTime(AppTimestamp loggedInTime) {
		this.loggedInTime = loggedInTime;
	}

	public AppTimestamp getLoggedOutTime() {
		return loggedOutTime;
	}

	public void setLoggedOutTime(AppTimestamp loggedOutTime) {
		this.loggedOutTime = loggedOutTime;
	}

	public String getLoggedOutMode() {
		return loggedOutMode;
	}

	public void setLoggedOutMode(String loggedOutMode) {
		this.loggedOutMode = loggedOutMode;
	}

	public String getLoggedSessionIP() {
		return loggedSessionIP;
	}

	public void setLoggedSessionIP(String loggedSessionIP) {
		this.loggedSessionIP = loggedSessionIP;
	}

	public String getLoggedOutBy() {
		return loggedOutBy;
	}

	public void setLoggedOutBy(String loggedOutBy) {
		this.loggedOutBy = loggedOutBy;
	}

	public String getLoggedSessionId() {
		return loggedSessionId;
	}

	public void setLoggedSessionId(String loggedSessionId) {
		this.loggedSessionId = loggedSessionId;
	}

	public String getLoggedBy() {
		return loggedBy;
	}

	public void setLoggedBy(String loggedBy) {
		this.loggedBy = loggedBy;
	}

	public String getLoginAgentmode() {
		return loginAgentmode;
	}

	public void setLoginAgentmode(String loginAgentmode) {
		this.loginAgentmode = loginAgentmode;
	}

	public String getLoginAgentversion() {
		return loginAgentversion;
	}

	public void setLoginAgentversion(String loginAgentversion) {
		this.loginAgentversion = loginAgentversion;
	}

	public String getLoginHardwareOS() {
		return loginHardwareOS;
	}

	public void setLoginHardwareOS(String loginHardwareOS) {
		this.loginHardwareOS = loginHardwareOS;
	}

}
