package com.drabenix.eag.handler;

/**
 * Collects the text of one element.
 */
public class DefaultElementContext {

	private final StringBuffer value = new StringBuffer();

	public void addValue(char[] ch) {
		value.append(ch);
	}

	public String getValue() {
		return value.toString();
	}
}
