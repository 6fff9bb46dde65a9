package com.evravan.base.util;

import java.io.Serializable;

/**
 * Message shown to the user after a transaction; kept as the request attribute TRNMESSAGE and
 * rendered through toString().
 */
public class TransactionMessage implements Serializable {
	private static final long serialVersionUID = 6185401283326470291L;
	private final String message;

	public TransactionMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
