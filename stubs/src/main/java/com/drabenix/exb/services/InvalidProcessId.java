package com.drabenix.exb.services;

import java.rmi.RemoteException;

/**
 * Stand-in for the ESB web service's fault for a process that was never started.
 */
public class InvalidProcessId extends RemoteException {

	private final String processId;

	private final String description;

	public InvalidProcessId(String processId, String description) {
		super(description);
		this.processId = processId;
		this.description = description;
	}

	public String getProcessId() {
		return processId;
	}

	public String getDescription() {
		return description;
	}
}
