package com.drabenix.eag.esb.workflow.model;

/**
 * A workflow's translator, as far as XPathEvaluator reads it.
 */
public class Translator {

	private XPathContextInfo xpathContextInfo;

	public XPathContextInfo getXpathContextInfo() {
		return xpathContextInfo;
	}
}
