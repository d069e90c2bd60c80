/*
 * Checked exception for translation failures, carrying a message or a cause.
 */
package com.drabenix.eag.esb.translator;

public class XlatorException extends Exception {

	public XlatorException(String message) {
		super(message);
	}

	public XlatorException(Throwable cause) {
		super(cause);
	}
}
