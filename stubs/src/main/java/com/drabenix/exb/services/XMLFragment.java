package com.drabenix.exb.services;

import org.apache.axis.message.MessageElement;

/**
 * Stand-in for the ESB web service's XML content of a payload or of a user's decision.
 */
public class XMLFragment {

	private MessageElement[] _any;

	public void set_any(MessageElement[] _any) {
		this._any = _any;
	}
}
