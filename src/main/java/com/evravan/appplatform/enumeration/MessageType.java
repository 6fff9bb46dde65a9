/*
 * Severity levels a message can carry.
 */
package com.evravan.appplatform.enumeration;

public enum MessageType {
	INFO,
	WARNING,
	ERROR
}
