package com.drabenix.tlapi.xql;

/**
 * Stand-in for the XML database client's query options.
 */
public enum QueryOption {
	/** How white space in XML is handled; the stand-in always keeps it ("preserve"). */
	XMLSPACE
}
