package com.drabenix.exb.services;

import java.net.URL;

/**
 * Stand-in for the ESB web service's locator. The ESB server can't be had here: both forms hand
 * out the in-process ESB stand-in, whatever the endpoint.
 */
public class ExbWebServicesServiceLocator {

	public ExbWebServices getExbWebServices() {
		return ExbWebServicesStandIn.ESB;
	}

	public ExbWebServices getExbWebServices(URL endpoint) {
		return getExbWebServices();
	}
}
