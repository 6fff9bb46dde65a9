package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * A pooled push notification message; Serializable because PushNotificationService takes and
 * returns it over RMI.
 */
public class PushNotificationMessagePoolVO implements Serializable {
	private static final long serialVersionUID = 1538846209917352467L;
}
