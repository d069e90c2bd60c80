package com.drabenix.eag.esb.loop;

import com.drabenix.eag.commons.xml.XMLUtil;
import com.drabenix.eag.esb.translator.XPathEvaluator;
import com.drabenix.eag.esb.translator.XlatorException;

import org.w3c.dom.Node;

public abstract class LoopHandler implements Loop {
	
	LoopUtil _loopUtil=new LoopUtil();
	
	public abstract String evaluate(String loopDOc);
	
	/**
	 * Writes a new unique id onto the node before inserting it, so the stored record carries that
	 * id. A failed insert throws instead of returning the id.
	 */
	public String initializeLoop(Node loopNode){
		String loopId=_loopUtil.getUniqueLoopId();
		XMLUtil.putValue(loopNode,"@id",loopId);
		boolean result=_loopUtil.insertLoopRecord(loopNode);
		if(!result){
			throw new RuntimeException( " Loop Record("+ "loopId "+loopId+") didn't get inserted in DB ");
		}
		return loopId;
	}
	
	/**
	 * Evaluates a condition loop (LoopUtil.createLoopDocument's document) before each pass: steps
	 * and stores its counter as ForLoopHandler does, and answers in ForLoopHandler's shape with the
	 * condition tested on the loop's context. With trueFirst, the first evaluation (stored counter
	 * 0) answers true whatever the condition.
	 */
	protected String evaluateCondition(String loopDoc, boolean trueFirst){
		Node loopNode=XMLUtil.parse(loopDoc);
		String loopId=XMLUtil.getValue(loopNode,"@id");
		int counterCurrentValue=Integer.parseInt(XMLUtil.getValue(loopNode,"counterCurrentValue"));
		boolean status;
		try {
			status=(trueFirst && counterCurrentValue==0) || new XPathEvaluator().evaluateLoopContext(
					XMLUtil.getValue(loopNode,"contextForCondition"),XMLUtil.getValue(loopNode,"condition"));
		} catch (XlatorException e) {
			throw new RuntimeException(" Condition of loop "+loopId+" can't be evaluated ",e);
		}
		counterCurrentValue++;
		_loopUtil.updateCounter(counterCurrentValue,loopId);
		return "<loop><status>"+status+"</status><counterCurrentValue>"+counterCurrentValue+"</counterCurrentValue></loop>";
	}
}
