/*
 * Wraps a log4j Logger named after the given class; getLogger makes a new wrapper on each call,
 * and each method forwards to log4j, with warning mapped to warn.
 */
package com.evravan.base.logs;

import org.apache.log4j.Logger;

/**
 * Logger of the platform over log4j.
 */
public class BaseLogger {
	private final Logger logger;

	private BaseLogger(Class<?> clazz) {
		this.logger = Logger.getLogger(clazz);
	}

	public static BaseLogger getLogger(Class<?> clazz) {
		return new BaseLogger(clazz);
	}

	public void info(Object message) {
		logger.info(message);
	}

	public void debug(Object message) {
		logger.debug(message);
	}

	public void warning(Object message) {
		logger.warn(message);
	}

	public void error(Object message) {
		// A Throwable passed alone is logged under its own message and as the cause, so its stack
		// trace is kept.
		if (message instanceof Throwable) {
			logger.error(((Throwable) message).getMessage(), (Throwable) message);
		} else {
			logger.error(message);
		}
	}

	public void error(String message, Throwable throwable) {
		logger.error(message, throwable);
	}
}
