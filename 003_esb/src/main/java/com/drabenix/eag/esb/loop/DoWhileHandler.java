package com.drabenix.eag.esb.loop;

/**
 * Handler the factory returns for the "doWhile" loop type.
 */
public class DoWhileHandler extends LoopHandler {

	
	/**
	 * The first evaluation answers true, the later ones the loop's condition on its context.
	 */
	public  String evaluate(String loopDoc) {
		return evaluateCondition(loopDoc, true);
	}
	
	
	public static void main(String arg[]){
		
		DoWhileHandler dw=new DoWhileHandler();
		dw.evaluate("fdfdfd");
	}

}
