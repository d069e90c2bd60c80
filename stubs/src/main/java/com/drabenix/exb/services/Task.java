package com.drabenix.exb.services;

/**
 * Stand-in for the ESB web service's task, opened by a started process instance.
 */
public class Task {

	private final String taskId;

	private final String instanceId;

	public Task(String taskId, String instanceId) {
		this.taskId = taskId;
		this.instanceId = instanceId;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getInstanceId() {
		return instanceId;
	}
}
