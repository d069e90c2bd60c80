package com.drabenix.exb.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain in-process stand-in for the ESB server, a workflow engine that is not rebuilt here. Each
 * started process instance opens one task; a decision closes it.
 */
class ExbWebServicesStandIn implements ExbWebServices {

	static final ExbWebServicesStandIn ESB = new ExbWebServicesStandIn();

	/** The open tasks of every process started, by process id. */
	private final Map<String, List<Task>> openTasks = new HashMap<String, List<Task>>();

	private long lastId = 0;

	public synchronized ProcessResponse startProcess(ProcessRequest request) {
		String instanceId = String.valueOf(++lastId);
		List<Task> tasks = openTasks.get(request.getProcessId());
		if (tasks == null) {
			openTasks.put(request.getProcessId(), tasks = new ArrayList<Task>());
		}
		tasks.add(new Task("task-" + instanceId, instanceId));
		return new ProcessResponse(instanceId);
	}

	public synchronized Tasks getTaskList(UserProcessIdInfo userProcessIdInfo) throws InvalidProcessId {
		List<Task> tasks = openTasks.get(userProcessIdInfo.getProcessId());
		if (tasks == null) {
			throw new InvalidProcessId(userProcessIdInfo.getProcessId(), "No instance of this process was started");
		}
		return new Tasks(tasks.toArray(new Task[tasks.size()]));
	}

	/**
	 * Closes every named task, or none where one of them isn't open.
	 */
	public synchronized boolean processUserDecision(UserDecisions userDecisions) throws InvalidTaskId {
		List<Task> decided = new ArrayList<Task>();
		List<String> notOpen = new ArrayList<String>();
		for (UserDecision decision : userDecisions.getUserDecision()) {
			Task task = findOpenTask(decision.getTaskID());
			if (task == null) {
				notOpen.add(decision.getTaskID());
			} else {
				decided.add(task);
			}
		}
		if (!notOpen.isEmpty()) {
			throw new InvalidTaskId(notOpen.toArray(new String[notOpen.size()]), "No such open task");
		}
		for (List<Task> tasks : openTasks.values()) {
			tasks.removeAll(decided);
		}
		return true;
	}

	private Task findOpenTask(String taskId) {
		for (List<Task> tasks : openTasks.values()) {
			for (Task task : tasks) {
				if (task.getTaskId().equals(taskId)) {
					return task;
				}
			}
		}
		return null;
	}
}
