/*
 * Keeps one log file per execution on a file-server node, reached through a configuration service,
 * and appends timestamped entries to it. The constructor looks up the node's host and port, stores
 * the service that node returns and has it create the file, so every later method relies on that
 * service already being set. writeLine stamps each entry with the time to the millisecond before
 * handing it to the service, and writeDeepLog passes entries on only when deep logging was turned
 * on at construction. read returns the whole file, while readLine returns only the lines past
 * readPosition and then moves readPosition forward.
 */
package com.evravan.appplatform.logs;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.fileserver.service.IConfigurationService;
import com.evravan.base.logs.BaseLogger;
import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RemoteDataSFTPLogger implements AppLogger {
	/**
	 * Counts the lines readLine has already handed back; zero means nothing has been read yet, so
	 * the next readLine returns the whole file.
	 */
	protected int readPosition = 0;
	private boolean enableDeepLog = false;
	private IConfigurationService service = null;
	private BaseLogger logger = BaseLogger.getLogger(RemoteDataSFTPLogger.class);
	/**
	 * read and readLine join this field and destinationPath into "destinationPath/keyName", while
	 * createFile and writeFile receive the two values separately.
	 */
	protected String keyName = "";
	protected String destinationPath = "";

	public RemoteDataSFTPLogger(int orgId, int userId, String executionId) throws AppException {
		this(orgId, userId, executionId, false, false, null);

	}

	public RemoteDataSFTPLogger(int orgId, int userId, String executionId, boolean refreshFlag) throws AppException {
		this(orgId, userId, executionId, refreshFlag, false, null);
	}

	public RemoteDataSFTPLogger(int orgId, int userId, String executionId, boolean refreshFlag, boolean enableDeepLog,
			String folderName) throws AppException {
		int portNumber = 0;
		String hostName = "";
		PfmNodeInfoVO nodeInfoVO = null;
		try {
			this.enableDeepLog = enableDeepLog;
			keyName = executionId + ".log";
			destinationPath = "EXECUTION_LOGS";
			// A folderName of "a" or "/a" gives "EXECUTION_LOGS/a" either way, and null or ""
			// keeps plain "EXECUTION_LOGS".
			if (folderName != null && !folderName.equals("")) {
				destinationPath += folderName.indexOf("/") == 0 ? folderName
						: "/" + folderName;
			}
			nodeInfoVO = NodeContext.getFileServerNodeInfoVO(orgId, userId);
			// With no node info, hostName stays "" and portNumber stays 0, and both are still
			// passed to getService.
			if (nodeInfoVO != null) {
				hostName = nodeInfoVO.getHostName();
				portNumber = nodeInfoVO.getPortNumber();
			}
			getService(orgId, userId, portNumber, hostName);
			service.createFile(refreshFlag, keyName, destinationPath);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException(e);
		}

	}

	/**
	 * Stores the result in the service field instead of returning it, and throws when the node
	 * context gives back null.
	 */
	private void getService(int orgId, int userId, int portNumber, String hostName) throws Exception {

		service = (IConfigurationService) NodeContext.getFileNodeContext(orgId, userId, portNumber, hostName, "file",
				"configuration");
		if (service == null)
			throw new Exception("File Service is not Available");
	}

	@Override
	public String read() throws SftpException, IOException {
		String logData = null;
		try {
			logData = service.readFileData(destinationPath + "/" + keyName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return logData;
	}

	@Override
	public String readLine() throws SftpException, IOException {
		int noOfLines = 0;
		String logData = null;
		String logContent = "";
		String[] logDataArray = null;
		try {
			logData = service.readFileData(destinationPath + "/" + keyName);
			logDataArray = logData.split("\\r?\\n");
			// Example: the first call on a 3-line file returns the whole text and sets
			// readPosition to 3; after two more lines are appended, the loop covers i=3..4,
			// returns those two lines joined with no separator and sets readPosition to 5.
			if (readPosition > 0) {
				for (int i = readPosition; i < logDataArray.length; i++) {

					logContent += logDataArray[i];
					noOfLines++;
				}
				readPosition += noOfLines;
			} else {
				readPosition = logDataArray.length;
				logContent = logData;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return logContent;
	}

	@Override
	public void writeLine(String log) throws IOException {

		try {

			// Null, empty and whitespace-only messages are dropped.
			if (log != null && log.trim().length() > 0) {
				// Building the formatter inside the call means no SimpleDateFormat instance is
				// shared between threads.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS =>  ");
				log = dateFormat.format(new Date(System.currentTimeMillis())) + log;
				service.writeFile(keyName, destinationPath, log);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeDeepLog(String log) throws IOException {

		if (enableDeepLog) {
			writeLine(log);
		}

	}

	public void setReadPosition(int readPosition) {
		this.readPosition = readPosition;
	}

	@Override
	public void close() throws IOException {
		// Only logs the key; no service or file handle is released here.
		logger.info("Channel- get @ " + " for " + keyName);

	}

}
