package com.drabenix.eag.commons;

import java.util.UUID;

/**
 * A globally unique id, drawn when the object is made.
 */
public class GUID {

	private final String guid = UUID.randomUUID().toString();

	public String getGUID() {
		return guid;
	}
}
