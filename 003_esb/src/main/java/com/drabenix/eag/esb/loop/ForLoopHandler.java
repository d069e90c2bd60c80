/*
 * Runs one check of a counting loop: it reads the stored loop document, moves the counter one
 * step, saves it and answers whether the loop goes on. Starting from createForLoopDocument with
 * init 1, end 3, nature ++ and comparator gt, the calls see 1, 2 and 3 with status true, then 4
 * with status false.
 */
package com.drabenix.eag.esb.loop;

import com.drabenix.eag.commons.xml.XMLUtil;

import org.w3c.dom.Node;

public class ForLoopHandler extends LoopHandler {
	 
	 
	 LoopUtil _loopUtil=new LoopUtil();
	 
	 /**
	  * This method will evaluate the  for Loop 
	  * by stepping the Counter inside Loop Doc, storing it
	  * and comparing it with the end value using the comparator.
	  * if the comparison holds the status is false
	  * else it is true 
	  */
	 
	 public  String evaluate(String loopDoc){
		
		 Node loopNode=XMLUtil.parse(loopDoc);
		 int intiValue=Integer.parseInt(XMLUtil.getValue(loopNode,"counterInitValue"));
		 int finalValue=Integer.parseInt(XMLUtil.getValue(loopNode,"counterEndValue"));
		 int counterCurrentValue=Integer.parseInt(XMLUtil.getValue(loopNode,"counterCurrentValue"));
		 String comparator=XMLUtil.getValue(loopNode,"comparator/@value");
		 String loopNature=XMLUtil.getValue(loopNode,"loopNature");
		 String loopId=XMLUtil.getValue(loopNode,"@id");
		 System.out.println(intiValue+" "+finalValue+" "+counterCurrentValue+" "+comparator+" "+loopNature);
		 // Any nature other than ++ counts down.
		 if(loopNature.equalsIgnoreCase("++")){
			 counterCurrentValue++;	 
		 }else{
			 counterCurrentValue--;
		 }
		 System.out.println(" (Indside Evaluate Counter is "+counterCurrentValue);
		 // The new counter is saved before the test, so it advances even on the call that ends the
		 // loop.
		 _loopUtil.updateCounter(counterCurrentValue,loopId);
		 boolean status=true ;
		 // An unknown comparator leaves status true on every call.
		 if(comparator.equalsIgnoreCase("gt")){
			 if(counterCurrentValue>finalValue){
				 status=false;
			 }
		 }else{
		 if(comparator.equalsIgnoreCase("lt")){
			 if(counterCurrentValue<finalValue){
				 status=false;
			 }
		 }else{
		 if(comparator.equalsIgnoreCase("ge")){
			 if(counterCurrentValue>=finalValue){
				 status=false;
			 }
		 }else{
		 if(comparator.equalsIgnoreCase("le")){
			 if(counterCurrentValue<=finalValue){
				 status=false;
			 }
		 }else{
		 if(comparator.equalsIgnoreCase("et")){
			 if(counterCurrentValue==finalValue){
				 status=false;
			 }
		 }
		 
		 }}}}
		 
		 
		 // Same shape as evaluateCondition's answer, so callers read status and counter the same
		 // way for every loop type.
		 StringBuffer result=new StringBuffer("<loop><status>");
		 result.append(status);
		 result.append("</status><counterCurrentValue>");
		 result.append(counterCurrentValue);
		 result.append("</counterCurrentValue></loop>");
		 return result.toString();
		 
	 }
	 

}
