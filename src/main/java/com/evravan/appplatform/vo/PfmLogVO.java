/*
 * Carries the details of one log: an execution id, a log directory, a message, a refresh flag and
 * a read position. It supports serialization itself rather than through AppVO.
 */
package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * Simple VO carrying log details
 */
public final class PfmLogVO implements Serializable {
	// --------------------------------------------------------------- Class Variables

	private static final long serialVersionUID = -5855363294486045804L;

	private String executionId;
	private String logDir;
	private String message;
	private boolean refreshFlag;
	private long readPosition;

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getLogDir() {
		return logDir;
	}

	public void setLogDir(String logDir) {
		this.logDir = logDir;
	}

	/**
	 * Appends a newline on every read, so each returned message ends its own line. A null message
	 * comes back as the text null followed by the newline.
	 */
	public String getMessage() {
		return message + "\n";
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isRefreshFlag() {
		return refreshFlag;
	}

	public void setRefreshFlag(boolean refreshFlag) {
		this.refreshFlag = refreshFlag;
	}

	public long getReadPosition() {
		return readPosition;
	}

	public void setReadPosition(long readPosition) {
		this.readPosition = readPosition;
	}

}
