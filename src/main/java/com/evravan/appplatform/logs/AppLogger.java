/*
 * Contract for execution-log sinks: append lines, append optional deep-log lines, read all or the
 * next line, and close.
 */
package com.evravan.appplatform.logs;

import com.jcraft.jsch.SftpException;

import java.io.IOException;

public interface AppLogger {
	public void writeLine(String log) throws IOException;

	public void close() throws IOException;

	String read() throws IOException, SftpException;

	public String readLine() throws SftpException, IOException;
	
	public void writeDeepLog(String log) throws IOException ;

}
