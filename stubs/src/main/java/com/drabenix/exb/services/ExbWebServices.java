package com.drabenix.exb.services;

import java.rmi.RemoteException;

/**
 * Stand-in for the ESB web service's port: start a workflow process, list its open tasks and
 * decide them.
 */
public interface ExbWebServices {

	ProcessResponse startProcess(ProcessRequest request) throws RemoteException;

	Tasks getTaskList(UserProcessIdInfo userProcessIdInfo) throws RemoteException, InvalidProcessId;

	boolean processUserDecision(UserDecisions userDecisions) throws RemoteException, InvalidTaskId;
}
