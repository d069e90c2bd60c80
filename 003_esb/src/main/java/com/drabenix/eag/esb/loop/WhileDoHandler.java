package com.drabenix.eag.esb.loop;

public class WhileDoHandler extends LoopHandler{

	
	

	/**
	 * Returns an empty string for every document; no status is reported.
	 */
	public String evaluate(String loopDoc) {
		return "";
	}

}
