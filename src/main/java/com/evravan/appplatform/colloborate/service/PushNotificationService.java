/*
 * Declares one push-notification send that takes a message-pool value object and returns an object
 * of the same type.
 */
package com.evravan.appplatform.colloborate.service;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.PushNotificationMessagePoolVO;

public interface PushNotificationService {

	PushNotificationMessagePoolVO sendPushNotification(PushNotificationMessagePoolVO messagePoolVO)
			throws AppException;

}
