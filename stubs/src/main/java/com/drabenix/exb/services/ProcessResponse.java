package com.drabenix.exb.services;

/**
 * Stand-in for the ESB web service's answer to a started process.
 */
public class ProcessResponse {

	private final String instanceId;

	public ProcessResponse(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getInstanceId() {
		return instanceId;
	}
}
