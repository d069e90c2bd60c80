package com.drabenix.eag.esb.workflow.model;

/**
 * A namespace of an XPath context.
 */
public class Namespace {

	private String prefix;

	private String url;

	public String getPrefix() {
		return prefix;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * True when both the prefix and the URL are given.
	 */
	public boolean validate() {
		return prefix != null && prefix.length() > 0 && url != null && url.length() > 0;
	}
}
