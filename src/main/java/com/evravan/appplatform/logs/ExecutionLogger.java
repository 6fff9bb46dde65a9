package com.evravan.appplatform.logs;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * In-memory log with separate info, warn and error buffers. StringBuffer appends are synchronized.
 */
public final class ExecutionLogger implements Serializable {

	private static final long serialVersionUID = -1475959342320121340L;
	private String logName;
	private String folderName;
	private String fileName;
	private boolean enable;
	private StringBuffer infoBuffer = new StringBuffer();
	private StringBuffer errorBuffer = new StringBuffer();
	private StringBuffer warnBuffer = new StringBuffer();

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}
 
	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public StringBuffer getInfoBuffer() {
		return infoBuffer;
	}

	public void setInfoBuffer(StringBuffer infoBuffer) {
		this.infoBuffer = infoBuffer;
	}

	public StringBuffer getErrorBuffer() {
		return errorBuffer;
	}

	public void setErrorBuffer(StringBuffer errorBuffer) {
		this.errorBuffer = errorBuffer;
	}

	public StringBuffer getWarnBuffer() {
		return warnBuffer;
	}

	public void setWarnBuffer(StringBuffer warnBuffer) {
		this.warnBuffer = warnBuffer;
	}

	public void info(String message) {
		// Each entry is "dd-MMM-yyyy HH:mm:ss - message" plus a newline. The month name follows
		// the default locale.
		infoBuffer.append(getTime() + " - " + message + "\n");
	}

	public void warn(String message) {
		warnBuffer.append(getTime() + " - " + message + "\n");
	}

	public void error(String message) {
		errorBuffer.append(getTime() + " - " + message + "\n");
	}

	public void reset() {
		// New buffers replace the old ones, so buffers fetched earlier through the getters keep
		// their text.
		infoBuffer = new StringBuffer();
		warnBuffer = new StringBuffer();
		errorBuffer = new StringBuffer();
	}

	public void close() {
		if (getInfoBuffer().toString().trim().equals("")) {
			if (getErrorBuffer().toString().trim().equals("")) {
				if (!getWarnBuffer().toString().trim().equals("")) {
				}
			}
		} else {
		}
	}

	private String getTime() {
		return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date());
	}

}
