package com.evravan.base.exception;

/**
 * Checked exception of the platform. It keeps the class and method where the failure happened
 * and the exception that caused it.
 */
public class BaseException extends Exception {
	private static final long serialVersionUID = 2960327134527553313L;
	private final Exception previous;

	public BaseException(String message) {
		super(message);
		this.previous = null;
	}

	public BaseException(Exception previous) {
		super(previous == null ? null : previous.getMessage(), previous);
		this.previous = previous;
	}

	public BaseException(String className, String methodName, String message, Exception previous) {
		super(className + "." + methodName + ": " + message, previous);
		this.previous = previous;
	}

	/**
	 * @return the exception that caused this one, or null
	 */
	public Exception getPrevious() {
		return previous;
	}
}
