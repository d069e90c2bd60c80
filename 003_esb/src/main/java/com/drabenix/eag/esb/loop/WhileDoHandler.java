package com.drabenix.eag.esb.loop;

public class WhileDoHandler extends LoopHandler{

	
	

	/**
	 * The status is the loop's condition on its context.
	 */
	public String evaluate(String loopDoc) {
		return evaluateCondition(loopDoc, false);
	}

}
