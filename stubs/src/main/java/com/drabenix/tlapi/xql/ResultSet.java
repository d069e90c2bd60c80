package com.drabenix.tlapi.xql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the XML database client's result set: one serialized item at a time, nodes as
 * XML text and atomic values as their text.
 */
public class ResultSet {

	private final List<String> items;

	private int position = -1;

	ResultSet(List<String> items) {
		this.items = items;
	}

	public boolean next() {
		return ++position < items.size();
	}

	public String getString() {
		return items.get(position);
	}

	public InputStream getStream() {
		return new ByteArrayInputStream(getString().getBytes(StandardCharsets.UTF_8));
	}

	public float getFloat() {
		return Float.parseFloat(getString());
	}

	public int getInt() {
		return Integer.parseInt(getString());
	}

	public void close() {
	}
}
