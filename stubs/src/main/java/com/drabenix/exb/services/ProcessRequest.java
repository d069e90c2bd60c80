package com.drabenix.exb.services;

/**
 * Stand-in for the ESB web service's request to start a workflow process.
 */
public class ProcessRequest {

	private String processId;

	private String version;

	private XMLFragment payload;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPayload(XMLFragment payload) {
		this.payload = payload;
	}
}
