/*
 * Holds the state of one workflow loop as text fields and converts it to and from XML. toXMLString
 * writes a <loop> element whose children depend on the type. getObject runs a small XQuery over an
 * XML string and hands the result to the handler from getElementHandler, which builds the
 * LoopRecord. Every field is a String, and numeric counters are stored as text.
 */
package com.drabenix.eag.esb.model;

import com.drabenix.eag.XMLString;
import com.drabenix.eag.esb.elementhandler.LoopRecordEH;
import com.drabenix.eag.handler.ComplexElementHandler;
import com.drabenix.eag.handler.DefaultContentHandler;
import com.drabenix.eag.xquery.StandaloneXQuery;
import com.drabenix.eag.xquery.StandaloneXQueryFactory;

public class LoopRecord {
	
	/**
	 * Not written by toXMLString, so a value set here does not survive a round trip through XML.
	 */
	private String loop;
	private String id;
	private String type;
	private String condition;
	private String conditionType;
	private String contextForCondition; 
	private String counterInitValue;
	private String counterCurrentValue;
	private String counterEndValue;
	/**
	 * Written as the value attribute of the comparator element, which only the for form emits.
	 */
	private String value;
	private String loopNature;
	
	
	
	public LoopRecord() {
		super();
	}
	
	public static ComplexElementHandler getElementHandler(){
		return LoopRecordEH.getInstance();
	}
	
	public String toXMLString() {
		// Field values are appended without escaping, and a null field appears as the text null.
		StringBuffer sb = new StringBuffer();
		sb.append("<loop id='");
		sb.append(id);
		sb.append("' type='");
		sb.append(type); 
		sb.append("' >");
		// The comparison ignores case, so For and FOR also take this branch. A null type throws
		// NullPointerException here, because the header above is already written by then.
		if(this.type.equalsIgnoreCase("for")){
	        sb.append("<counterInitValue>");
	        sb.append(this.counterInitValue);
	        sb.append("</counterInitValue><counterCurrentValue>");
	        sb.append(this.counterCurrentValue);
	        sb.append("</counterCurrentValue><counterEndValue>");
			sb.append(counterEndValue);
			sb.append("</counterEndValue><loopNature>");
			sb.append(loopNature);
			sb.append("</loopNature><comparator value='");
			sb.append(value);
			// The for form closes the loop element itself, so each branch must end with its own
			// </loop>.
			sb.append("'/></loop>");
		}else{
			// Any type other than for, including an empty one, is written in the condition form.
			// That form keeps the current counter value but omits the init and end values,
			// loopNature and value.
			sb.append("<condition>");
			sb.append(condition);
			sb.append("</condition><contextForCondition>");
			sb.append(contextForCondition);
			sb.append("</contextForCondition><counterCurrentValue>");
			sb.append(counterCurrentValue);
			sb.append("</counterCurrentValue><conditionType>");
			sb.append(conditionType);
			sb.append("</conditionType></loop>");
		}
		return sb.toString();
	}
	
	/**
	 * The handler must be built with this class's element handler, or the cast below fails.
	 */
	public static LoopRecord getObject(XMLString xml) throws Exception {
		DefaultContentHandler handler = new DefaultContentHandler(
				getElementHandler());
		StringBuffer queryBuff = new StringBuffer("declare variable $inputXml as node() external; ");
		// descendant-or-self::*[1] picks the first element in document order, which is the outer
		// element of the input.
		queryBuff.append("let $i := $inputXml/descendant-or-self::*[1]");
		queryBuff.append(" return $i");
 
		StandaloneXQuery standaloneXquery = StandaloneXQueryFactory
				.getStandaloneXQuery(queryBuff.toString());
		standaloneXquery.bindNodeVariable("inputXml", String.valueOf(xml));
		// process feeds the query result to the handler, and whatever object the handler reports
		// is cast to LoopRecord.
		standaloneXquery.process(handler);
		LoopRecord loopRecord = (LoopRecord) handler.getResultObject();
		return loopRecord;
		}
		
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public String getConditionType() {
		return conditionType;
	}
	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}
	public String getContextForCondition() {
		return contextForCondition;
	}
	public void setContextForCondition(String contextForCondition) {
		this.contextForCondition = contextForCondition;
	}
	public String getCounterCurrentValue() {
		return counterCurrentValue;
	}
	public void setCounterCurrentValue(String counterCurrentValue) {
		this.counterCurrentValue = counterCurrentValue;
	}	
	public String getCounterEndValue() {
		return counterEndValue;
	}
	public void setCounterEndValue(String counterEndValue) {
		this.counterEndValue = counterEndValue;
	}
	public String getCounterInitValue() {
		return counterInitValue;
	}
	public void setCounterInitValue(String counterInitValue) {
		this.counterInitValue = counterInitValue;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLoop() {
		return loop;
	}
	public void setLoop(String loop) {
		this.loop = loop;
	}
	public String getLoopNature() {
		return loopNature;
	}
	public void setLoopNature(String loopNature) {
		this.loopNature = loopNature;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
		
}
