/*
 * Records one login session: ids for the entry and the user, how and by whom it was opened and
 * closed, its in and out timestamps, the session id and IP, and the agent mode, agent version and
 * hardware OS. All fields are independent mutable properties with plain getters and setters.
 */
package com.evravan.appplatform.vo;

import com.evravan.base.type.AppTimestamp;

import java.io.Serializable;

/**
 * Implements Serializable directly instead of extending AppVO as the other value objects here do,
 * so it inherits none of AppVO's members.
 */
public final class UserLoginDetailsVO implements Serializable{
	private static final long serialVersionUID = 8730767944540031511L;
	private int loginDetailId;
	/**
	 * Because the field name starts with two capitals, JavaBeans introspection of getGUID and
	 * setGUID names the property GUID, not gUID.
	 */
	private String GUID;
	private int userId;
	private String loginMode;
	private AppTimestamp loggedInTime;
	/**
	 * Stays null until its setter is called, as do the other object fields; the int ids default to
	 * 0.
	 */
	private AppTimestamp loggedOutTime;
	private String loggedOutMode;
	private String loggedSessionIP;
	private String loggedOutBy;
	private String loggedSessionId;
	private String loggedBy;
	private String loginAgentmode;
	private String loginAgentversion;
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
	/**
	 * Assigns without this. because the parameter gUID differs in case from the field GUID and so
	 * does not shadow it.
	 */
	public void setGUID(String gUID) {
		GUID = gUID;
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
