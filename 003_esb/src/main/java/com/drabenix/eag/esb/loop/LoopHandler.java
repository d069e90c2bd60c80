package com.drabenix.eag.esb.loop;

import com.drabenix.eag.commons.xml.XMLUtil;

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
		boolean result =false;
		result=_loopUtil.insertLoopRecord(loopNode);
		if(!result){
			throw new RuntimeException( " Loop Record("+ "loopId "+loopId+") didn't get inserted in DB ");
		}
		return loopId;
	}
}
