/*
 * Collects an execution's messages in memory, one StringBuffer per level, and persists them to a
 * file log in one go. info, warn and error each append a timestamped line to their buffer; close
 * writes the buffers through a local DataLogger and empties them, while reset discards them
 * without writing.
 */
package com.evravan.appplatform.logs;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.logs.BaseLogger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ExecutionLogger implements Serializable {

	private static final long serialVersionUID = -1475959342320121340L;
	private String logName;
	private String folderName;
	private String fileName;
	/**
	 * Gates only close; messages are still buffered while this is false.
	 */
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

	/**
	 * Getters hand out the live buffer, so text appended to it directly is written by close too,
	 * until reset replaces it.
	 */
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

	/**
	 * Each entry is "dd-MMM-yyyy HH:mm:ss - message" plus a newline; a message with embedded
	 * newlines is later written as several lines, only the first carrying this timestamp.
	 */
	public void info(String message) {
		infoBuffer.append(getTime() + " - " + message + "\n");
	}

	public void warn(String message) {
		warnBuffer.append(getTime() + " - " + message + "\n");
	}

	public void error(String message) {
		errorBuffer.append(getTime() + " - " + message + "\n");
	}

	public void reset() {
		infoBuffer = new StringBuffer();
		warnBuffer = new StringBuffer();
		errorBuffer = new StringBuffer();
	}

	/**
	 * Writes the non-empty buffers, info then warn then error, to the execution log named by this
	 * logger: DOC_ROOT/EXECUTION_LOGS/&lt;folderName&gt;/&lt;fileName&gt;.log (DataLogger, the local
	 * sink of AppLoggerFactory), one line per buffered entry prefixed with its level. Nothing is
	 * written while the logger is not enabled or has no file name (the "DEFAULT" logger). The
	 * buffers are emptied once written, so a second close writes nothing again.
	 */
	public void close() {
		if (!enable || fileName == null || fileName.trim().isEmpty()) {
			return;
		}
		String info = getInfoBuffer().toString();
		String warn = getWarnBuffer().toString();
		String error = getErrorBuffer().toString();
		if (info.trim().isEmpty() && warn.trim().isEmpty() && error.trim().isEmpty()) {
			return;
		}
		DataLogger dataLogger = null;
		try {
			// refreshFlag false appends to any existing log of this name instead of replacing it,
			// and deep logging stays off.
			dataLogger = new DataLogger(fileName, null, false, false, folderName);
			write(dataLogger, "INFO", info);
			write(dataLogger, "WARN", warn);
			write(dataLogger, "ERROR", error);
			// Buffers are reset only after all three writes; if the file cannot be opened they are
			// kept, so a later close can try again.
			reset();
		} catch (AppException e) {
			BaseLogger.getLogger(ExecutionLogger.class).error("Execution log " + folderName + "/" + fileName + " could not be written", e);
		} finally {
			if (dataLogger != null) {
				dataLogger.close();
			}
		}
	}

	/**
	 * Each non-blank line gets the level prefix and then DataLogger's own timestamp, so a buffered
	 * "T - done" under INFO is written as "<write time> =>  INFO T - done".
	 */
	private static void write(DataLogger dataLogger, String level, String buffer) {
		if (buffer.trim().isEmpty()) {
			return;
		}
		for (String line : buffer.split("\n")) {
			if (!line.trim().isEmpty()) {
				dataLogger.writeLine(level + " " + line);
			}
		}
	}

	/**
	 * A new SimpleDateFormat per call; the month abbreviation follows the default locale.
	 */
	private String getTime() {
		return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date());
	}

}
