package com.drabenix.exb.services;

/**
 * Stand-in for the ESB web service's decision on one task.
 */
public class UserDecision {

	private String taskID;

	private XMLFragment userData;

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public void setUserData(XMLFragment userData) {
		this.userData = userData;
	}
}
