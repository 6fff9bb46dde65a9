package com.evravan.appplatform.web.util;

import com.evravan.appplatform.vo.MessageVO;

import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContext;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;

/**
 * This class is used to organize the message resource utilities commonly used across the application.
 *
 */
public final class MessageResourcesUtils {
	
	/**
	 * This method returns the message for the given key.
	 * @param servletContext
	 * @param locale
	 * @param keyName
	 * @return the message, or the key itself when no message is found
	 */
	public static String getMessageFromBundle(ServletContext servletContext, Locale locale, String keyName) {
		String message = null;
		MessageResources messageResources = null;
		// If no bundle is stored under the Struts key, the call below throws and the key itself is
		// returned.
		messageResources = (MessageResources) servletContext.getAttribute(Globals.MESSAGES_KEY);
		try {
			message = messageResources.getMessage(locale, keyName);
		} catch (Exception e) {
			message = keyName;
		}
		// A null result for an unknown key also falls back to the key.
		if (message == null) {
			message = keyName;
		}
		return message;
	}

	/**
	 * This method is used to manipulate the message text of messageVO object and messageVOList.
	 * @param servletContext
	 * @param locale
	 * @param messageVO
	 * @param messageVOList
	 */
	public static void manipulateMessageVO(ServletContext servletContext, Locale locale, MessageVO messageVO, List<MessageVO> messageVOList) {
		String key = null;
		MessageResources messageResources = null;
		// When the single message or the locale is null, nothing is resolved, not even the list.
		if (messageVO == null || locale == null) {
			return;
		}
		String actualMessage = null;
		messageResources = (MessageResources) servletContext.getAttribute(Globals.MESSAGES_KEY);
		try {
			if (messageVO.getCode() != null) {
				// A coded message resolves through "key.error." plus its code, e.g. code 101 gives
				// "key.error.101". Without a code, the current message text is the key.
				key = "key.error." + messageVO.getCode();
			} else {
				key = messageVO.getMessage();
			}

			// Five arguments are always passed, filling placeholders {0} to {4}.
			actualMessage = messageResources.getMessage(locale, key, new Object[] {messageVO.getArg1(), messageVO.getArg2(), messageVO.getArg3(), messageVO.getArg4(), messageVO.getArg5()});
			messageVO.setMessage(actualMessage);

		} catch (Exception exeception) {
			// On any failure, including a missing bundle, the message is replaced by the lookup
			// key.
			messageVO.setMessage(key);
		}
		if (messageVOList == null) {

			return;
		}
		// Each list entry is resolved on its own, so one failure does not stop the rest.
		for (MessageVO tmpMessageVO : messageVOList) {
			try {
				if (tmpMessageVO.getCode() != null) {
					key = "key.error." + tmpMessageVO.getCode();
				} else {
					key = tmpMessageVO.getMessage();
				}
				actualMessage = messageResources.getMessage(locale, key, new Object[] {tmpMessageVO.getArg1(), tmpMessageVO.getArg2(), tmpMessageVO.getArg3(), tmpMessageVO.getArg4(), tmpMessageVO.getArg5()});
				tmpMessageVO.setMessage(actualMessage);

			} catch (Exception exeception) {
				tmpMessageVO.setMessage(key);
			}
		}

	}
}
