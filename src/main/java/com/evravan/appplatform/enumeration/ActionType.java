/*
 * Two kinds of action: business or event.
 */
package com.evravan.appplatform.enumeration;

public enum ActionType {
	BUSINESS, 
	EVENT
}
