package com.drabenix.exb.services;

import java.rmi.RemoteException;

/**
 * Stand-in for the ESB web service's fault for an unknown process version.
 */
public class InvalidVersionId extends RemoteException {
}
