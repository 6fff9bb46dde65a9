/*
 * Keeps one execution's log in a local file under DOC_ROOT/EXECUTION_LOGS, named from the
 * execution id and optional process type. Every constructor opens the file read-write without
 * truncating it, so entries append to earlier content unless refreshFlag deletes it first.
 * writeLine and writeDeepLog append timestamped UTF-8 entries; read returns the whole file as
 * HTML-ready text, and readLine returns one line at a time from a remembered offset so a viewer
 * can poll for new output. All calls share one RandomAccessFile, held open until close.
 */
package com.evravan.appplatform.logs;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.constants.BaseConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * This Class Provide the Log View, Log Update & Log Writing Functionalities
 *
 */
public class DataLogger implements AppLogger {

	/**
	 * Its single file pointer is moved by reads and writes alike, so every method seeks before
	 * using it.
	 */
	protected RandomAccessFile logFile;
	/**
	 * Byte offset where the next readLine starts; it begins at 0 and is moved only by readLine and
	 * setReadPosition.
	 */
	protected long readPosition = 0;
	protected String keyName = "";
	private boolean enableDeepLog = false;
	
	public DataLogger(String executionId, String processType) throws AppException {
		try {
			File logDir = new File(BaseConstants.DOC_ROOT + "/EXECUTION_LOGS/");
			if(!logDir.exists()) {
				logDir.mkdirs();
			}
			
			String fileName = null;
			if(processType != null) {
				// With executionId "E1", processType "IMPORT" gives E1_IMPORT.log and null gives
				// E1.log.
				fileName = executionId + "_" + processType + ".log";
			} else {
				fileName = executionId + ".log";
			}
			keyName = executionId;
			logFile = new RandomAccessFile(new File(logDir, fileName), "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new AppException(e);
		}
	}
	
	public DataLogger(String executionId, String processType, boolean refreshFlag) throws AppException {
		try {
			File logDir = new File(BaseConstants.DOC_ROOT + "/EXECUTION_LOGS/");
			if(!logDir.exists()) {
				logDir.mkdirs();
			}
			
			String fileName = null;
			if(processType != null) {
				fileName = executionId + "_" + processType + ".log";
			} else {
				fileName = executionId + ".log";
			}
			keyName = executionId;
			
			if(refreshFlag) {
				File logFil = new File(logDir, fileName);
				if(logFil.exists()) {
					// deleteQuietly reports no failure; if the delete fails, the old content is
					// reopened and appended to.
					FileUtils.deleteQuietly(logFil);
				}
			}
			
			logFile = new RandomAccessFile(new File(logDir, fileName), "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new AppException(e);
		}
	}
	
	public DataLogger(String executionId, String processType, boolean refreshFlag, boolean enableDeepLog, String folderName) throws AppException {
		try {
			this.enableDeepLog = enableDeepLog;
			String directory = "";
			directory = BaseConstants.DOC_ROOT + "/EXECUTION_LOGS" ;
			// folderName "a" or "/a" both give EXECUTION_LOGS/a; a null or blank one leaves the
			// plain EXECUTION_LOGS/ directory.
			if(folderName != null && ! folderName.trim().equals("")) {
				directory += (folderName.indexOf("/") == 0 ? folderName : "/" + folderName );
			}else {
				directory += "/";
			}
			File logDir = new File(directory);
			if(!logDir.exists()) {
				logDir.mkdirs();
			}
			
			String fileName = null;
			if(processType != null) {
				fileName = executionId + "_" + processType + ".log";
			} else {
				fileName = executionId + ".log";
			}
			keyName = executionId;
			
			if(refreshFlag) {
				File logFil = new File(logDir, fileName);
				if(logFil.exists()) {
					FileUtils.deleteQuietly(logFil);
				}
			}
			
			logFile = new RandomAccessFile(new File(logDir, fileName), "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new AppException(e);
		}
	}

	public String read() throws IOException {
		byte[] readBytes = null;
		String readData = null;

		logFile.seek(0);
		// The whole file is read at once; a length above Integer.MAX_VALUE makes parseInt throw
		// NumberFormatException.
		readBytes = new byte[Integer.parseInt(String.valueOf(logFile.length()))];
		logFile.readFully(readBytes);
		readData = new String(readBytes, StandardCharsets.UTF_8);
		// Platform line separators, as writeLine writes them, become <br/> for HTML display.
		readData = readData.replaceAll(System.getProperty("line.separator"), "<br/>");
		return readData;
	}

	public String readLine() {
		String logData = null;
		try{
			logFile.seek(readPosition);
			String line = logFile.readLine();
			// At the end of the file there is no line, and null is returned. RandomAccessFile reads
			// each byte as one char, so the line's UTF-8 bytes are decoded again.
			if (line != null) {
				logData = "<br/> " + new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
			// At end of file the offset stays at the file length, so a later call returns lines
			// appended since; on IOException the error is printed and null returned, as at end of
			// file.
			readPosition = logFile.getFilePointer();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return logData;
	}

	public void writeLine(String log) {
		try{
			if(log != null && log.trim().length() > 0) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss =>  ");
				// The separator goes before each entry except the first, so the file neither
				// begins with a blank line nor ends with a separator.
				if (logFile.length() > 0) {
					log = System.getProperty("line.separator") + dateFormat.format(new Date(System.currentTimeMillis())) + log;
				} else {
					log = dateFormat.format(new Date(System.currentTimeMillis())) + log;
				}
					// Needed because read and readLine leave the shared pointer away from the end.
					logFile.seek(logFile.length());
					// Written as UTF-8, as read and readLine decode it.
					logFile.write(log.getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Same entry format and file as writeLine, but nothing is written unless the five-argument
	 * constructor enabled deep logging.
	 */
	public void writeDeepLog(String log) {
		if(enableDeepLog && log != null) {
			try{
				if(log.trim().length() > 0) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss =>  ");
					if (logFile.length() > 0) {
						log = System.getProperty("line.separator") + dateFormat.format(new Date(System.currentTimeMillis())) + log;
					} else {
						log = dateFormat.format(new Date(System.currentTimeMillis())) + log;
					}
						logFile.seek(logFile.length());
						logFile.write(log.getBytes(StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	public void setReadPosition(long readPosition) {
		this.readPosition = readPosition;
	}

	/**
	 * A failed close is reported on standard output rather than thrown.
	 */
	public void close(){
		try {
			logFile.close();
		} catch (IOException exe) {
			System.out.println("Unable to close log file");
		}
	}
}
