package com.drabenix.exb.services;

import java.rmi.RemoteException;

/**
 * Stand-in for the ESB web service's fault for tasks that aren't open.
 */
public class InvalidTaskId extends RemoteException {

	private final String[] taskId;

	private final String description;

	public InvalidTaskId(String[] taskId, String description) {
		super(description);
		this.taskId = taskId;
		this.description = description;
	}

	public String[] getTaskId() {
		return taskId;
	}

	public String getDescription() {
		return description;
	}
}
