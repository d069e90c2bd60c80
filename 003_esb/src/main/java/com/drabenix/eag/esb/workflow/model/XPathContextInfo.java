package com.drabenix.eag.esb.workflow.model;

import java.util.List;

/**
 * The namespaces of a translator's XPath context.
 */
public class XPathContextInfo {

	private List namespaceList;

	public boolean hasNamespaceList() {
		return namespaceList != null && !namespaceList.isEmpty();
	}

	public List getNamespaceList() {
		return namespaceList;
	}
}
