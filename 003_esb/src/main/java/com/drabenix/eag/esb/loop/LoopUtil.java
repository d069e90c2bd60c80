/*
 * Builds loop documents and wraps the loop record store: records are created from a document, read
 * back whole by id, and have their counter and condition context updated in place. Read and update
 * failures become unchecked exceptions, while a failed insert only yields false.
 */
package com.drabenix.eag.esb.loop;

import com.drabenix.eag.XMLString;
import com.drabenix.eag.commons.persistence.PersistanceException;
import com.drabenix.eag.commons.xml.XMLUtil;
import com.drabenix.eag.esb.persistence.LoopRecordPO;

import org.w3c.dom.Node;

public class LoopUtil {
	
	/**
	 * Static, so every LoopUtil, whether in a handler or in Looper, works through this one store.
	 */
	private static final  LoopRecordPO  _persistenceObj=new LoopRecordPO("esb");
	 
	public String getLoopType(String loopId){
		XMLString xmldoc=null;
		try {
			xmldoc=_persistenceObj.find(loopId);
			
		} catch (Exception e) {
			throw new RuntimeException(" Loop Record("+ "loopId "+loopId+") can't be read from DB ",e);
		}
		System.out.println( xmldoc.toString() );
		// The stored record's root is the loop element, so @type reads the type attribute written
		// by the create methods.
		Node loopNode=XMLUtil.parse(xmldoc.toString());
		String loopType=XMLUtil.getValue(loopNode,"@type");
		return loopType;
	}
	
	public String getLoopDoc(String loopId){
		XMLString xmldoc=null;
		try {
			xmldoc=_persistenceObj.find(loopId);
			
		} catch (Exception e) {
			throw new RuntimeException(" Loop Record("+ "loopId "+loopId+") can't be read from DB ",e);
		}
		return xmldoc.toString();
		
	}
	
     /**
      * On PersistanceException the trace is printed and false returned; LoopHandler.initializeLoop
      * turns that false into a RuntimeException.
      */
     public boolean insertLoopRecord(Node loopNode){
     boolean result=false;
     	try {
			result=_persistenceObj.insertLoopRecord(loopNode);
		} catch (PersistanceException e) {
			e.printStackTrace();
		} 
     	return result;
	 	
     }
     public String getUniqueLoopId(){
 		return _persistenceObj.getUniqueLoopID();
     	
     }
     
	/**
	 * Starts the counter one step before initValue because ForLoopHandler steps before comparing:
	 * init 5 with -- stores 6, so the first evaluation tests 5. initializeLoop fills in the empty
	 * id.
	 */
	public String createForLoopDocument(String loopType,int initValue, int finalValue,String comparator,String loopNature){
		int counterCurrentValue=0;
		StringBuffer loopDocument=new StringBuffer("<loop id='' type='for'><counterInitValue>");
		if(loopNature.equalsIgnoreCase("++")){
			counterCurrentValue=initValue-1;
		}else{
			counterCurrentValue=initValue+1;
		}
		loopDocument.append(initValue);
		loopDocument.append("</counterInitValue><counterCurrentValue>");
		loopDocument.append(counterCurrentValue);
		loopDocument.append("</counterCurrentValue><counterEndValue>");
		loopDocument.append(finalValue);
		loopDocument.append("</counterEndValue><loopNature>");
		loopDocument.append(loopNature);
		loopDocument.append("</loopNature><comparator value='");
		loopDocument.append(comparator);
		loopDocument.append("'/></loop>");
		return loopDocument.toString();
	}
	
	/**
	 * Condition loops start at counter 0, which is how evaluateCondition recognises a do-while's
	 * first pass; from then on the counter counts evaluations.
	 */
	public String createLoopDocument(String loopType,String condition,String conditionType,String context){
		StringBuffer loopDocument=new StringBuffer("<loop id='' type='");
		loopDocument.append(loopType );
		loopDocument.append( "'><condition>");
		loopDocument.append(condition);
		loopDocument.append("</condition><contextForCondition>");
		loopDocument.append(context);
		loopDocument.append("</contextForCondition><counterCurrentValue>");
		loopDocument.append(0);
		loopDocument.append("</counterCurrentValue><conditionType>");
		loopDocument.append(conditionType);
		loopDocument.append("</conditionType></loop>");
		return loopDocument.toString();
	}
	
	
	/**
	 * Persistence errors are thrown unchecked, so the loop does not go on with a stale record.
	 */
	public void updateCounter(int counterCurrentvalue,String loopId){
		
		try {
			_persistenceObj.updateCurrentCounterValue(counterCurrentvalue,loopId);
			
		} catch (Exception e) {
			throw new RuntimeException(" Counter of loop "+loopId+" didn't get updated in DB ",e);
		}
		
	}
	
	
	/**
	 * Looper.evaluate saves the caller's context here before reading the document, so the
	 * condition is tested on the latest context.
	 */
	public void updateContext(String contextForCondition,String loopId){
		
		try {
			_persistenceObj.updateContextForCondition(contextForCondition,loopId);
			
		} catch (Exception e) {
			throw new RuntimeException(" Context of loop "+loopId+" didn't get updated in DB ",e);
		}
		
	}
	
	
	
}
