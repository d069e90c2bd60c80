/*
 * Tests the ESB clients against the ESB service held in the process. Each started process instance
 * opens one task, and a decision closes it. The service keeps its tasks across tests, so each test
 * uses its own process id to keep the task counts apart.
 */
package com.drabenix.eag.datagov.ws.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabenix.eag.datagov.utility.ESBRequestWSClient;
import com.drabenix.exb.services.Task;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The clients of the ESB's web service, against the ESB stand-in of stubs/.
 */
class EXBServicesClientTest {

	@Test
	void startedProcessesOpenTheirTasks() throws Exception {
		// The instance id that comes back is the one the new task carries.
		String instanceId = ESBRequestWSClient.invokeWorkflowProcess("ChangeApproval", "<ChangeRequest id='7'/>");
		Task[] tasks = EXBServicesClient.getTaskList("ChangeApproval", "DataSteward");
		assertEquals(1, tasks.length);
		assertEquals(instanceId, tasks[0].getInstanceId());

		// Starting a second instance of the same process adds a second open task.
		EXBServicesClient.invokeWorkflowProcess("ChangeApproval", "1.0", "<ChangeRequest id='8'/>");
		assertEquals(2, EXBServicesClient.getTaskList("ChangeApproval", "DataSteward").length);
	}

	@Test
	void unknownProcessGivesNoTaskList() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			// For a process that was never started, the client answers null and prints the process
			// id.
			assertNull(EXBServicesClient.getTaskList("NeverStarted", "DataSteward"));
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString().contains("Process Id :: NeverStarted"), out.toString());
	}

	@Test
	void processDecisionDecidesAnOpenTaskOnce() throws Exception {
		ESBRequestWSClient.invokeWorkflowProcess("PolicyReview", "<ChangeRequest id='9'/>");
		String taskId = EXBServicesClient.getTaskList("PolicyReview", "DataCaptain")[0].getTaskId();

		// A decision closes the task. A second decision on the same task answers false because the
		// task is no longer open.
		assertTrue(EXBServicesClient.processDecision("<Decision value='Approve'/>", taskId));
		assertEquals(0, EXBServicesClient.getTaskList("PolicyReview", "DataCaptain").length);
		assertFalse(EXBServicesClient.processDecision("<Decision value='Approve'/>", taskId));
	}
}
