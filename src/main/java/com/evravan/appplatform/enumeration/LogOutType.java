/*
 * Four ways a user session can end.
 */
package com.evravan.appplatform.enumeration;

public enum LogOutType {
	FORCE,
	REGULAR,
	SESSION_TIMEOUT	,
	WEBSERVER_SHUTDOWN
}
