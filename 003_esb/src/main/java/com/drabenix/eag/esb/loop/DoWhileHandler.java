package com.drabenix.eag.esb.loop;

/**
 * Handler the factory returns for the "doWhile" loop type.
 */
public class DoWhileHandler extends LoopHandler {

	
	public  String evaluate(String loopDoc) {
		throw new Error("Unresolved compilation problem: \n\tXMLUtil cannot be resolved\n");
	
	}
	
	
	public static void main(String arg[]){
		
		DoWhileHandler dw=new DoWhileHandler();
		dw.evaluate("fdfdfd");
	}

}
