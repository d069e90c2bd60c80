/*
 * Wraps three calls to a SOAP workflow service reached through a generated locator: reading a
 * user's task list for a process, submitting one user decision for a task, and starting a process
 * version with an XML payload. Each method creates its own locator and stub, so the methods share
 * no state and need no call order. The two calls that carry XML parse a string into a DOM element
 * and send it as the only element of an XMLFragment. getTaskList and processDecision catch every
 * exception, print it and return null or false, while invokeWorkflowProcess lets exceptions reach
 * its caller.
 */
package com.drabenix.eag.datagov.ws.client;

import com.drabenix.eag.commons.xml.XMLUtil;
import com.drabenix.exb.services.ExbWebServices;
import com.drabenix.exb.services.ExbWebServicesServiceLocator;
import com.drabenix.exb.services.InvalidProcessId;
import com.drabenix.exb.services.InvalidTaskId;
import com.drabenix.exb.services.InvalidVersionId;
import com.drabenix.exb.services.ProcessRequest;
import com.drabenix.exb.services.ProcessResponse;
import com.drabenix.exb.services.Task;
import com.drabenix.exb.services.Tasks;
import com.drabenix.exb.services.UserDecision;
import com.drabenix.exb.services.UserDecisions;
import com.drabenix.exb.services.UserProcessIdInfo;
import com.drabenix.exb.services.XMLFragment;

import java.rmi.RemoteException;

import org.apache.axis.message.MessageElement;
import org.w3c.dom.Element;

public class EXBServicesClient {

	public static Task[] getTaskList(String processId, String userId) {
		ExbWebServicesServiceLocator locator = new ExbWebServicesServiceLocator();
		// Stays null whenever any exception is caught, so callers must check for a null return.
		Task[] taskObj = null;
		try {
			ExbWebServices exbWebServices = locator.getExbWebServices();
			UserProcessIdInfo userProcessIdInfo = new UserProcessIdInfo();
			userProcessIdInfo.setProcessId(processId);
			userProcessIdInfo.setUserId(userId);

			// The service takes the process and user IDs together in one info object.
			Tasks tasksObj = exbWebServices.getTaskList(userProcessIdInfo);
			taskObj = tasksObj.getTask();

		} catch (InvalidProcessId e) {
			System.out.println("Process Id is Invalid");
			System.out.println("Process Id :: " + e.getProcessId());
			System.out.println("Fault Description :: " + e.getDescription());
		} catch (InvalidTaskId e) {
			System.out.println("Task Id is Invalid");
			String[] taskIdArr = e.getTaskId();
			for (int i = 0; i < taskIdArr.length; i++) {
				System.out.println("Task Id :: " + taskIdArr[i]);
			}

			System.out.println("Fault Description :: " + e.getDescription());

		} catch (Exception e) {

			System.out.println("General Exception on getting Task list.");
			System.out.println("General Exception Message :: " + e.getMessage());

		}
		return taskObj;

	}

	public static boolean processDecision(String userData, String taskId) {

		ExbWebServicesServiceLocator locator = new ExbWebServicesServiceLocator();
		// Stays false when an exception is caught, so false means either a declined decision or a
		// failed call.
		boolean result = false;
		try {
			ExbWebServices exbWebServices = locator.getExbWebServices();
			UserDecisions userDecisionsObj = new UserDecisions();
			// Each call sends exactly one decision, built in a one-slot array.
			UserDecision userDecisionObj[] = new UserDecision[1];
			XMLFragment xmlFragObj = new XMLFragment();
			MessageElement[] msgElementArray = new MessageElement[1];
			// The parsed result is cast to Element, so a parse failure or a non-element result
			// lands in the general catch below and the method returns false.
			MessageElement msgElement = new MessageElement((Element) XMLUtil.parse(userData));
			msgElementArray[0] = msgElement;
			xmlFragObj.set_any(msgElementArray);
			UserDecision userdecis = new UserDecision();
			userdecis.setTaskID(taskId);
			userdecis.setUserData(xmlFragObj);
			userDecisionObj[0] = userdecis;
			userDecisionsObj.setUserDecision(userDecisionObj);

			result = exbWebServices.processUserDecision(userDecisionsObj);
			System.out.println("Process Decision Operation result ::" + result);
		} catch (InvalidTaskId e) {
			System.out.println("process Decision exceptiont ::" + e.getDescription());
		} catch (RemoteException e) {

			e.printStackTrace();
		}

		catch (Exception e) {
			System.out.println("General Exception on getting Task list.");
			System.out.println("General Exception Message :: " + e.getMessage());
		}
		return result;
	}

	public static void invokeWorkflowProcess(String processId, String version, String payload) throws Exception,
			InvalidProcessId, InvalidVersionId {
		ExbWebServicesServiceLocator locator = new ExbWebServicesServiceLocator();

		ExbWebServices exbWebServices = locator.getExbWebServices();
		ProcessRequest processReq = new ProcessRequest();
		XMLFragment xmlFragObj = new XMLFragment();
		MessageElement[] msgElementArray = new MessageElement[1];
		// Parsing and casting happen before any remote call, so bad payload XML fails here and the
		// exception goes to the caller.
		MessageElement msgElement = new MessageElement((Element) XMLUtil.parse(payload));
		msgElementArray[0] = msgElement;
		xmlFragObj.set_any(msgElementArray);
		processReq.setVersion(version);
		processReq.setProcessId(processId);
		processReq.setPayload(xmlFragObj);
		// The new instance ID is only printed, not returned.
		ProcessResponse processResponseObj = exbWebServices.startProcess(processReq);
		System.out.println("ESB Response Instance Id ::" + processResponseObj.getInstanceId());

	}
}
