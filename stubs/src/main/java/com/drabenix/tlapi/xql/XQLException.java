package com.drabenix.tlapi.xql;

/**
 * Stand-in for the XML database client's query fault: thrown for any fault of a query or of the
 * store behind the connection.
 */
public class XQLException extends Exception {

	public XQLException(String message, Throwable cause) {
		super(message, cause);
	}
}
