/*
 * Streams execution log lines to a remote file-server node over two sockets and reads them back.
 * Each constructor looks up the node for the organization and user, opens a writer socket and a
 * reader socket to its host, and fills one shared PfmLogVO with the log file name and directory.
 * writeLine stamps a message into that VO and sends the whole object on the writer stream. read
 * and readLine send the same VO on the reader stream as a request, then collect text lines until
 * the end marker. close sends the end marker through writeLine before releasing the streams, so no
 * writes can follow it.
 */
package com.evravan.appplatform.logs;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.PfmLogVO;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.logs.BaseLogger;
import com.jcraft.jsch.SftpException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CloseShieldInputStream;

public final class RemoteDataSocketLogger implements AppLogger {
	private BaseLogger logger = BaseLogger.getLogger(RemoteDataSocketLogger.class);
	/**
	 * Count of characters already returned by readLine, sent to the server so the next readLine
	 * continues from there; read neither uses nor changes it.
	 */
	protected long readPosition = 0;
	/**
	 * Holds the execution id and is used only to tag the socket messages in this class's own log.
	 */
	protected String keyName = "";
	/**
	 * When false, writeDeepLog drops every message; only the six-argument constructor can set it.
	 */
	private boolean enableDeepLog = false;

	/**
	 * The single request object behind every write and read; its message, read position and
	 * refresh flag are overwritten before each send, so overlapping calls on one instance would
	 * mix their fields.
	 */
	private PfmLogVO pfmLogVO;
	private Socket logWriter;
	private Socket logReader;
	private ObjectOutputStream writerOOS = null;
	private ObjectOutputStream readerOOS = null;

	/**
	 * Opens both sockets and sets the file name and directory only after connecting; the refresh
	 * flag keeps PfmLogVO's default.
	 */
	public RemoteDataSocketLogger(int organizationId, int userId, String executionId) throws AppException {
		try {
			PfmNodeInfoVO nodeInfoVO = NodeContext.getFileServerNodeInfoVO(organizationId, userId);
			// A null or empty entity8 falls back to port 9091, and entity9 likewise to 9092; a
			// non-numeric value makes parseInt throw, which the catch blocks turn into
			// AppException.
			int portNoForWriter = (nodeInfoVO.getEntity8() != null && !(nodeInfoVO.getEntity8()).equals("")) ? Integer.parseInt(nodeInfoVO.getEntity8()) : 9091;
			int portNoForReader = (nodeInfoVO.getEntity9() != null && !(nodeInfoVO.getEntity9()).equals("")) ? Integer.parseInt(nodeInfoVO.getEntity9()) : 9092;
			// Logs go into an EXECUTION_LOGS folder under the node's entity2 path, and the file
			// name is the execution id plus .log, e.g. id 42 gives 42.log.
			String fileRep = nodeInfoVO.getEntity2() + "/EXECUTION_LOGS";
			this.keyName = executionId;
			logWriter = new Socket(nodeInfoVO.getHostName(), portNoForWriter);
			logReader = new Socket(nodeInfoVO.getHostName(), portNoForReader);
			// Creating an ObjectOutputStream writes the serialization header to the socket
			// straight away, before any object is sent.
			writerOOS = new ObjectOutputStream(logWriter.getOutputStream());
			readerOOS = new ObjectOutputStream(logReader.getOutputStream());
			logger.info("Socket- get @ " + logWriter + " for " + this.keyName);
			logger.info("Socket- get @ " + logReader + " for " + this.keyName);
			this.pfmLogVO = new PfmLogVO();
			pfmLogVO.setExecutionId(executionId + ".log");
			pfmLogVO.setLogDir(fileRep);

		} catch (IOException ioeExcetion) {
			// Any failure, such as a bad port value or an unreachable host, reaches the caller as
			// AppException.
			ioeExcetion.printStackTrace();
			throw new AppException(ioeExcetion);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException(e);
		}
	}

	/**
	 * Sets all VO fields, the refresh flag included, before connecting, so that flag is already in
	 * place when the first message is sent.
	 */
	public RemoteDataSocketLogger(int organizationId, int userId, String executionId, boolean refreshLog) throws AppException {
		try {
			PfmNodeInfoVO nodeInfoVO = NodeContext.getFileServerNodeInfoVO(organizationId, userId);
			int portNoForWriter = (nodeInfoVO.getEntity8() != null && !(nodeInfoVO.getEntity8()).equals("")) ? Integer.parseInt(nodeInfoVO.getEntity8()) : 9091;
			int portNoForReader = (nodeInfoVO.getEntity9() != null && !(nodeInfoVO.getEntity9()).equals("")) ? Integer.parseInt(nodeInfoVO.getEntity9()) : 9092;
			String fileRep = nodeInfoVO.getEntity2() + "/EXECUTION_LOGS";
			this.keyName = executionId;
			this.pfmLogVO = new PfmLogVO();
			pfmLogVO.setExecutionId(executionId + ".log");
			pfmLogVO.setLogDir(fileRep);
			pfmLogVO.setRefreshFlag(refreshLog);

			logWriter = new Socket(nodeInfoVO.getHostName(), portNoForWriter);
			logReader = new Socket(nodeInfoVO.getHostName(), portNoForReader);
			writerOOS = new ObjectOutputStream(logWriter.getOutputStream());
			readerOOS = new ObjectOutputStream(logReader.getOutputStream());

			logger.info("Socket- get @ " + logWriter + " for " + this.keyName);
			logger.info("Socket- get @ " + logReader + " for " + this.keyName);
			// the first message carries the refresh flag so the server clears the log file
			if (refreshLog) {
				writeLine("Delete File...");
				// Cleared after that first send, so later writes append to the file instead of
				// asking the server to clear it again.
				pfmLogVO.setRefreshFlag(false);
			}
		} catch (IOException ioeExcetion) {
			ioeExcetion.printStackTrace();
			throw new AppException(ioeExcetion);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException(ex);
		}
	}

	/**
	 * Adds a deep-log switch and an optional subfolder under EXECUTION_LOGS to the refresh
	 * behaviour of the constructor above.
	 */
	public RemoteDataSocketLogger(int organizationId, int userId, String executionId, boolean refreshFlag, boolean enableDeepLog, String fileLogDir) throws AppException {
		try {
			this.enableDeepLog = enableDeepLog;
			PfmNodeInfoVO nodeInfoVO = NodeContext.getFileServerNodeInfoVO(organizationId, userId);
			int portNoForWriter = (nodeInfoVO.getEntity8() != null && !(nodeInfoVO.getEntity8()).equals("")) ? Integer.parseInt(nodeInfoVO.getEntity8()) : 9091;
			int portNoForReader = (nodeInfoVO.getEntity9() != null && !(nodeInfoVO.getEntity9()).equals("")) ? Integer.parseInt(nodeInfoVO.getEntity9()) : 9092;
			String fileRep = nodeInfoVO.getEntity2() + "/EXECUTION_LOGS";

			if (null != fileLogDir && !fileLogDir.equals("")) {
				// A leading slash is kept and a missing one is added, so "run1" and "/run1" both
				// give .../EXECUTION_LOGS/run1.
				fileRep += (fileLogDir.indexOf("/") == 0 ? fileLogDir : "/" + fileLogDir);
			}

			this.keyName = executionId;
			this.pfmLogVO = new PfmLogVO();
			pfmLogVO.setExecutionId(executionId + ".log");
			pfmLogVO.setLogDir(fileRep);
			pfmLogVO.setRefreshFlag(refreshFlag);
			logWriter = new Socket(nodeInfoVO.getHostName(), portNoForWriter);
			logReader = new Socket(nodeInfoVO.getHostName(), portNoForReader);
			writerOOS = new ObjectOutputStream(logWriter.getOutputStream());
			readerOOS = new ObjectOutputStream(logReader.getOutputStream());

			logger.info("Socket- get @ " + logWriter + " for " + this.keyName);
			logger.info("Socket- get @ " + logReader + " for " + this.keyName);

			if (refreshFlag) {
				writeLine("Delete File...");
				pfmLogVO.setRefreshFlag(false);
			}
		} catch (IOException ioeExcetion) {
			ioeExcetion.printStackTrace();
			throw new AppException(ioeExcetion);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException(ex);
		}
	}

	/**
	 * Asks for the whole log from position 0 and joins the reply lines with "<br/> ", e.g. lines a
	 * and b give "a<br/> b". Returns null when the server sends only the end marker or closes the
	 * stream first.
	 */
	@Override
	public String read() throws IOException {
		String strLine = null;
		String finalstrLine = null;

		// CloseShieldInputStream stops try-with-resources from closing the socket's input stream,
		// so the reader socket stays open for later calls.
		try (BufferedReader br = IOUtils.toBufferedReader(new InputStreamReader(CloseShieldInputStream.wrap(this.logReader.getInputStream())));) {
			pfmLogVO.setReadPosition(0);
			readerOOS.writeObject(pfmLogVO);
			readerOOS.flush();
			readerOOS.reset();
			// the server terminates its reply with an end marker line
			while ((strLine = br.readLine()) != null && !"!@#END!@#".equals(strLine.trim())) {
				if (strLine != null) {
					if (finalstrLine != null) {
						finalstrLine = finalstrLine + "<br/> " + strLine;
					} else {
						finalstrLine = strLine;
					}
				}
			}

		}
		return finalstrLine;
	}

	/**
	 * Asks only for content after readPosition and advances readPosition by the length of each
	 * returned line. After lines of 10 and 5 characters, the next call requests from 15.
	 */
	@Override
	public String readLine() throws SftpException, IOException {
		String strLine = null;
		String finalstrLine = null;

		try (BufferedReader br = IOUtils.toBufferedReader(new InputStreamReader(CloseShieldInputStream.wrap(this.logReader.getInputStream())));) {
			pfmLogVO.setReadPosition(readPosition);
			readerOOS.writeObject(pfmLogVO);
			readerOOS.flush();
			readerOOS.reset();
			while ((strLine = br.readLine()) != null && !"!@#END!@#".equals(strLine.trim())) {
				if (strLine != null) {
					if (finalstrLine != null) {
						finalstrLine = finalstrLine + "<br/> " + strLine;
					} else {
						finalstrLine = strLine;
					}
					readPosition = readPosition + strLine.length();
				}
			}
		}

		return finalstrLine;
	}

	@Override
	public void writeLine(String log) throws IOException {
		// Null or blank messages are skipped entirely. Others get a local-time prefix in the
		// pattern yyyy-MM-dd HH:mm:ss followed by " =>  ".
		if (log != null && log.trim().length() > 0) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss =>  ");
			log = format.format(new Date(System.currentTimeMillis())) + log;
			pfmLogVO.setMessage(log);
			writerOOS.writeObject(pfmLogVO);
			writerOOS.flush();
			// reset clears the stream's record of objects already sent, so the next writeObject
			// serialises pfmLogVO with its new field values instead of a back-reference to the
			// first copy.
			writerOOS.reset();
		}
	}

	/**
	 * Sends the end marker as an ordinary timestamped message, then closes both object streams.
	 * Closing a socket's output stream also closes that socket.
	 */
	@Override
	public void close() throws IOException {
		if (this.writerOOS != null) {
			this.writeLine("!@#END!@#");
			this.writerOOS.close();
			this.writerOOS = null;
			this.logWriter = null;
			logger.info("Socket- close @ " + logWriter + " for " + this.keyName);
		}
		if (this.readerOOS != null) {
			this.readerOOS.close();
			this.readerOOS = null;
			this.logReader = null;
			logger.info("Socket- close @ " + logReader + " for " + this.keyName);
		}

		// These blocks run only for a socket whose stream field was already null, because the
		// blocks above null the socket fields.
		if (this.logWriter != null && !this.logWriter.isClosed()) {
			this.logWriter.close();
			logger.info("Socket- close @ " + logWriter + " for " + this.keyName);
		}

		if (this.logReader != null && !this.logReader.isClosed()) {
			this.logReader.close();
			logger.info("Socket- close @ " + logReader + " for " + this.keyName);
		}
	}

	/**
	 * Forwards to writeLine only when the six-argument constructor enabled deep logging; otherwise
	 * the message is dropped.
	 */
	@Override
	public void writeDeepLog(String log) throws IOException {
		if (enableDeepLog) {
			this.writeLine(log);
		}
	}
}
