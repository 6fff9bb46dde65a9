/*
 * Chooses the AppLogger implementation for an execution from the global BaseConstants.LOG_MODE:
 * FILE_SERVER picks SFTP or SMB by the file-server node's platform, DS picks the socket logger,
 * and LOCAL_INSTALL_PATH picks the local DataLogger. The three overloads differ only in how many
 * options they pass through to the chosen constructor. An unmatched mode, or an AppException while
 * building the logger, returns null, so callers must check the result.
 */
package com.evravan.appplatform.logs;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.constants.BaseConstants;

public final class AppLoggerFactory {
	
	private AppLoggerFactory() {
	}
	/**
	 * Uses each constructor's default behaviour; processType reaches only DataLogger, while orgId
	 * and userId go to the node lookup and the remote loggers.
	 */
	public static AppLogger getLogger(int orgId, int userId, String executionId, String processType) {
		String mode = BaseConstants.LOG_MODE;
		AppLogger appLogger = null;
		try {
			if ("FILE_SERVER".equals(mode)) {
				PfmNodeInfoVO nodeInfo = NodeContext.getFileServerNodeInfoVO(orgId, userId);
				 
				// Compared case-insensitively, so any value other than WINDOWS selects SFTP.
				if(!nodeInfo.getEntity13().equalsIgnoreCase("WINDOWS"))
				{
				appLogger = new RemoteDataSFTPLogger(orgId, userId, executionId);
				}
				else
				{
					appLogger = new RemoteDataSMBLogger(orgId, userId, executionId);
				}
				
			} else if ("DS".equals(mode)) {
				appLogger = new RemoteDataSocketLogger(orgId, userId, executionId);
				
			} else if ("LOCAL_INSTALL_PATH".equals(mode)) {
				appLogger = new DataLogger(executionId, processType);
			} 
			
		} catch (AppException e) {
			// The failure is printed and swallowed, leaving appLogger null.
			e.printStackTrace();
		}
		return appLogger;
	}
	
	/**
	 * refreshFlag is passed to every implementation; for DataLogger, true deletes the existing log
	 * so it starts empty.
	 */
	public static AppLogger getLogger(int orgId, int userId, String executionId, String processType, boolean refreshFlag ) {
		String mode = BaseConstants.LOG_MODE;
		AppLogger appLogger = null;
		try {
			if ("FILE_SERVER".equals(mode)) {
				PfmNodeInfoVO nodeInfo = NodeContext.getFileServerNodeInfoVO(orgId, userId);
				 
				if(!nodeInfo.getEntity13().equalsIgnoreCase("WINDOWS"))
				{
				appLogger = new RemoteDataSFTPLogger(orgId, userId, executionId, refreshFlag);
				}
				else
				{
					appLogger = new RemoteDataSMBLogger(orgId, userId, executionId, refreshFlag);
				}
				
			} else if ("DS".equals(mode)) {
				appLogger = new RemoteDataSocketLogger(orgId, userId, executionId, refreshFlag);
				
			} else if ("LOCAL_INSTALL_PATH".equals(mode)) {
				appLogger = new DataLogger(executionId, processType, refreshFlag);
			} 
			
		} catch (AppException e) {
			e.printStackTrace();
		}
		return appLogger;
	}
	/**
	 * Adds enableDeepLog, which decides whether writeDeepLog writes anything, and folderName,
	 * which for DataLogger is the subfolder under the log root.
	 */
	public static AppLogger getLogger(int orgId, int userId, String executionId, String processType, boolean refreshFlag, boolean enableDeepLog, String folderName) {
		String mode = BaseConstants.LOG_MODE;
		AppLogger appLogger = null;
		try {
			if ("FILE_SERVER".equals(mode)) {
				PfmNodeInfoVO nodeInfo = NodeContext.getFileServerNodeInfoVO(orgId, userId);
				 
				if(!nodeInfo.getEntity13().equalsIgnoreCase("WINDOWS"))
				{
				appLogger = new RemoteDataSFTPLogger(orgId, userId, executionId, refreshFlag, enableDeepLog, folderName );
				}
				else
				{
					appLogger = new RemoteDataSMBLogger(orgId, userId, executionId, refreshFlag, enableDeepLog, folderName);
				}
			} else if ("DS".equals(mode)) {
				appLogger = new RemoteDataSocketLogger(orgId, userId, executionId, refreshFlag, enableDeepLog, folderName);
			} else if ("LOCAL_INSTALL_PATH".equals(mode)) {
				appLogger = new DataLogger(executionId, processType, refreshFlag, enableDeepLog, folderName);
			} 
			
		} catch (AppException e) {
			e.printStackTrace();
		}
		return appLogger;
	}
}
