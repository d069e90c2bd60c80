/*
 * Drives a loop through its life. initializeForLoop creates and stores a counting loop and returns
 * its id. Each later evaluate call looks the record up by that id, picks the handler from the
 * stored type and returns that handler's status document.
 */
package com.drabenix.eag.esb.loop;

import com.drabenix.eag.commons.persistence.TLDBConfig;
import com.drabenix.eag.commons.xml.XMLUtil;

public class Looper {

	LoopUtil _loopUtil=new LoopUtil();
	LoopHandler loopHandler=null;

	
	public  String initializeForLoop(String loopType,String initValue,String finalvalue,String comparator,String loopNature){
		System.out.println(" %%%%%%%%%%%%%% INITIALIZE FORL LOOP START %%%%%%%%%%%%%%%% ");
		// Bounds arrive as text; a non-numeric value throws NumberFormatException before anything
		// is stored.
		int initialValue=Integer.parseInt(initValue);
		int endValue=Integer.parseInt(finalvalue);
		System.out.println();
		String loopDoc=_loopUtil.createForLoopDocument(loopType,initialValue,endValue,comparator, loopNature);
		loopHandler=LoopHandlerFactory.getLoopHandler(loopType);
		String loopId=loopHandler.initializeLoop(XMLUtil.parse(loopDoc));
		System.out.println(" %%%%%%%%%%%%%% INITIALIZE FOR LOOP END %%%%%%%%%%%%%%%% ");
		return loopId;
			
	}
	
 public  String initializeLoop(String loopType){
	 return "";
 }
	
	public  String evaluateForLoop(String loopId){
		loopHandler=LoopHandlerFactory.getLoopHandler(_loopUtil.getLoopType(loopId));
		return loopHandler.evaluate(_loopUtil.getLoopDoc(loopId));
	}
	
	public  String evaluate(String loopId,String contextForCondition){
		loopHandler=LoopHandlerFactory.getLoopHandler(_loopUtil.getLoopType(loopId));
		// The context must be stored before getLoopDoc reads the record, or the handler would test
		// the previous context.
		_loopUtil.updateContext(contextForCondition,loopId);
		return loopHandler.evaluate(_loopUtil.getLoopDoc(loopId));
	}
	
	public static void main(String args[]){
		TLDBConfig tl=TLDBConfig.getInstance();
		tl.initalizeDefaultValues();
		Looper lh=new Looper();
		try {
			String doc=lh.evaluateForLoop("8c392e703bd0fead:27e4641:10eac8f1a43:-80001162808999068");
			System.out.println(doc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
