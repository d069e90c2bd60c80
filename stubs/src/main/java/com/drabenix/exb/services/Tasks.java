package com.drabenix.exb.services;

/**
 * Stand-in for the ESB web service's task list.
 */
public class Tasks {

	private final Task[] task;

	public Tasks(Task[] task) {
		this.task = task;
	}

	public Task[] getTask() {
		return task;
	}
}
