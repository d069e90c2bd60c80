/*
 * Creates a new handler for a loop type, matched regardless of case; any other type throws.
 */
package com.drabenix.eag.esb.loop;

public class LoopHandlerFactory {

	/**
	 * Overwritten on each call; the synchronized method returns the handler it has just stored.
	 */
	private static LoopHandler loopHandler = null;

	private LoopHandlerFactory() {

	}

	public static synchronized LoopHandler getLoopHandler(String loopType) {
		if ("for".equalsIgnoreCase(loopType)) {
			loopHandler = new ForLoopHandler();
		} else if ("whiledo".equalsIgnoreCase(loopType)) {
			loopHandler = new WhileDoHandler();
		} else if ("doWhile".equalsIgnoreCase(loopType)) {
			loopHandler = new DoWhileHandler();
		} else
			 throw new RuntimeException("Specified Looping Type:: "
			 + loopType + " is not handled by XWMS "); 
			

		return loopHandler;
	}

}
