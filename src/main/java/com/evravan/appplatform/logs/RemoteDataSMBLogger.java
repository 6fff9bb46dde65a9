package com.evravan.appplatform.logs;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.exception.BaseException;
import com.evravan.base.security.StringEncrypter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import jcifs.Config;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

public class RemoteDataSMBLogger implements AppLogger {

	/**
	 * Unlike a line count, this is a character offset that readLine passes to BufferedReader.skip.
	 */
	protected long readPosition = 0;
	/**
	 * Holds the bare executionId, with no ".log" suffix; the file name used for I/O is built into
	 * destinationPath.
	 */
	protected String keyName = "";
	protected String destinationPath = "";
	/**
	 * Opened once by the constructor and shared by writeLine and writeDeepLog until close.
	 */
	protected SmbFileOutputStream outputStream = null;
	/**
	 * Reused for every SmbFile this object opens, whether for reading or for writing.
	 */
	protected NtlmPasswordAuthentication authentication;
	
	private boolean enableDeepLog = false;

	/**
	 * Always opens the file in append mode, with no subfolder and with deep logging turned off.
	 */
	public RemoteDataSMBLogger(int orgId, int userId, String executionId) throws AppException {

		try {

			this.keyName = executionId;

			PfmNodeInfoVO nodeInfo = NodeContext.getFileServerNodeInfoVO(orgId, userId);

			String domain = nodeInfo.getHostName();
			String user = nodeInfo.getEntity3();
			String encPass = nodeInfo.getEntity4();
			String password = StringEncrypter.decrypt(encPass);
			String sharedFolder = "smb://" + domain;
            String logDir = sharedFolder + nodeInfo.getEntity2() +"/EXECUTION_LOGS";

			SmbFile smbFile = null;
			// smbFile Creating
			this.destinationPath = logDir + "/" + executionId + ".log";
			// jcifs Config is static, so this sets the WINS server for all jcifs use in the JVM,
			// and the logger constructed most recently decides its value.
			Config.setProperty("jcifs.netbios.wins", domain);
			// The NTLM domain is passed as "", so only the user name and password from the node
			// info identify the login.
			authentication = new NtlmPasswordAuthentication("", user, password);			
			smbFile = new SmbFile(logDir, authentication);
			
			if (smbFile != null && !smbFile.exists()) {
				smbFile.mkdirs();
			}
			// The true argument opens the file for appending, so entries from earlier runs are
			// kept.
			outputStream = new SmbFileOutputStream(new SmbFile(destinationPath, authentication), true);
			outputStream.flush();
		}

		catch (IOException | BaseException e) {
			// IOException and BaseException are both printed and rethrown wrapped in AppException.
			e.printStackTrace();
			throw new AppException(e);
		}
	}

	public RemoteDataSMBLogger(int orgId, int userId, String executionId, boolean refreshFlag) throws AppException {

		try {

			this.keyName = executionId;

			PfmNodeInfoVO nodeInfo = NodeContext.getFileServerNodeInfoVO(orgId, userId);

			String domain = nodeInfo.getHostName();
			String user = nodeInfo.getEntity3();
			String encPass = nodeInfo.getEntity4();
			String password = StringEncrypter.decrypt(encPass);
			String sharedFolder = "smb://" + domain;
			String logDir = sharedFolder + nodeInfo.getEntity2() + "/EXECUTION_LOGS";

			SmbFile smbFile = null;
			// smbFile Creating
			this.destinationPath = logDir + "/" + executionId + ".log";
			Config.setProperty("jcifs.netbios.wins", domain);
			authentication = new NtlmPasswordAuthentication("", user, password);
			smbFile = new SmbFile(logDir, authentication);

			if (smbFile != null && !smbFile.exists()) {
				smbFile.mkdirs();
			}

			smbFile = new SmbFile(destinationPath, authentication);
			// When refreshFlag is true the stream opens without append and replaces the existing
			// contents; when it is false, new entries are added after the existing ones.
			if (refreshFlag) {
				outputStream = new SmbFileOutputStream(smbFile);
			} else {
				outputStream = new SmbFileOutputStream(smbFile, true);

			}
			 
			 outputStream.flush();
		}

		catch (IOException | BaseException e) {
			e.printStackTrace();
			throw new AppException(e);
		}
	}

	public RemoteDataSMBLogger(int orgId, int userId, String executionId, boolean refreshFlag,
			boolean enableDeepLog, String folderName) throws AppException {

		try {
			
			this.enableDeepLog = enableDeepLog;
			this.keyName = executionId;

			PfmNodeInfoVO nodeInfo = NodeContext.getFileServerNodeInfoVO(orgId, userId);

			String domain = nodeInfo.getHostName();
			String user = nodeInfo.getEntity3();
			String encPass = nodeInfo.getEntity4();
			String password = StringEncrypter.decrypt(encPass);
			String sharedFolder = "smb://" + domain;
			String logDir = sharedFolder + nodeInfo.getEntity2() + "/EXECUTION_LOGS";

			SmbFile smbFile = null;
			// smbFile Creating
			if (folderName != null && !folderName.equals("")) {
				logDir += folderName.indexOf("/") == 0 ? folderName : "/" + folderName;
			}
			this.destinationPath = logDir + "/" + executionId + ".log";
			Config.setProperty("jcifs.netbios.wins", domain);
			authentication = new NtlmPasswordAuthentication("", user, password);
			smbFile = new SmbFile(logDir, authentication);
			 
			if (smbFile != null && !smbFile.exists()) {
				smbFile.mkdirs();
			}

			smbFile = new SmbFile(destinationPath, authentication);

			if (refreshFlag) {
				outputStream = new SmbFileOutputStream(smbFile);
			} else {
				outputStream = new SmbFileOutputStream(smbFile, true);

			}
			
			outputStream.flush();
		}
		catch (IOException | BaseException e) {
			e.printStackTrace();
			throw new AppException(e);
		}

	}

	@Override
	public String read() throws IOException {
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		String logData = null;
		try {

			// Ignores readPosition and always reads the whole file from the start.
			inputStream = new SmbFileInputStream(new SmbFile(destinationPath, authentication));
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			String line = null;

			// Every line, the first included, is prefixed with "<br/> ", so lines "a" and "b" give
			// "<br/> a<br/> b"; an empty file returns null.
			while ((line = bufferedReader.readLine()) != null) {

				if (logData != null) {

					logData = logData + "<br/> " + line;
				} else {

					logData = "<br/> " + line;
				}
			}

		} finally {
			// The closes run in the finally block, so the input streams are released even when
			// reading throws.
			if (bufferedReader != null) {

				bufferedReader.close();
			}
			if (inputStreamReader != null) {

				inputStreamReader.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return logData;
	}

	@Override
	public String readLine() throws IOException {
		String logData = null;
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		int noOfChars = 0;
		try {
			inputStream = new SmbFileInputStream(new SmbFile(destinationPath, authentication));
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			String line = null;

			// Here readPosition is a character offset passed to skip(). It advances by the summed
			// line lengths with the separator writeLine ends each entry with: on Linux lines "abc"
			// and "de" add 7.
			if (readPosition > 0) {
				bufferedReader.skip(readPosition);
			}
			// When nothing lies past the offset, the loop does not run, the method returns null
			// and readPosition grows by 0.
			while ((line = bufferedReader.readLine()) != null) {
				if (logData != null) {
					logData = logData + "<br/> " + line;
				} else {
					logData = "<br/> " + line;
				}
				noOfChars += line.length() + System.getProperty("line.separator").length();
				// Each line read is also echoed to standard output.
				System.out.println(line);

			}

			// readPosition moves only after the loop completes, so an exception partway through
			// leaves it unchanged for the next call.
			readPosition += noOfChars;

		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
			if (inputStreamReader != null) {

				inputStreamReader.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return logData;

	}

	@Override
	public void writeLine(String log) throws IOException {

		try {

			// Blank messages write nothing, but the finally block still flushes the stream.
			if (log != null && log.trim().length() > 0) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" + " =>  ");
				// Each entry is a second-precision timestamp, then the message, then the platform
				// line separator, so it occupies exactly one line for readLine to count.
				log = dateFormat.format(new Date(System.currentTimeMillis())) + log
						+ System.getProperty("line.separator");
				// getBytes uses the platform default charset, the same one the InputStreamReader
				// in read and readLine decodes with.
				outputStream.write(log.getBytes());
			}
		} finally {
			outputStream.flush();
		}

	}

	@Override
	public void writeDeepLog(String log) throws IOException {
		
		// When deep logging is off, nothing is written or flushed; when it is on, the body does
		// the same work as writeLine.
		if (enableDeepLog) {
			try {

				if (log != null && log.trim().length() > 0) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" + " =>  ");
					log = dateFormat.format(new Date(System.currentTimeMillis())) + log
							+ System.getProperty("line.separator");
					outputStream.write(log.getBytes());
				}
			} finally {
				outputStream.flush();
			}
		}
	}

	public void setReadPosition(long readPosition) {
		this.readPosition = readPosition;
	}

	@Override
	public void close() throws IOException {
		// Only the output stream is held open between calls, since read and readLine close their
		// own streams.
		if (outputStream != null) {
			outputStream.close();
		}
	}
}
