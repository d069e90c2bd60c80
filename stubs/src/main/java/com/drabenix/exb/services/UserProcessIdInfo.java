package com.drabenix.exb.services;

/**
 * Stand-in for the ESB web service's question for the tasks of a process.
 */
public class UserProcessIdInfo {

	private String processId;

	private String userId;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
