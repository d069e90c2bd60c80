/*
 * Turns a loop record's XML back into a LoopRecord during SAX parsing. startElement creates the
 * record for the loop element and a text buffer for each child element, text fills that buffer,
 * and endElement copies the buffered text into the matching field of the parent record. The
 * comparator child is handled at its start tag instead, because its value is an attribute. One
 * shared instance serves all parses.
 */
package com.drabenix.eag.esb.elementhandler;

import com.drabenix.eag.esb.model.LoopRecord;
import com.drabenix.eag.handler.ComplexElementHandler;
import com.drabenix.eag.handler.DefaultElementContext;
import com.drabenix.eag.handler.ExternalContext;

import java.util.Arrays;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *
 * This element handler parses the content of a loop record's XML: the loop element
 * gives a new LoopRecord, and the text of each child element sets its field.
 *
 */
public class LoopRecordEH implements ComplexElementHandler {
	
	/**
	 * Created once when the class loads; getInstance hands out this same object every time.
	 */
	private static LoopRecordEH instance = new LoopRecordEH();

	private LoopRecordEH() {
	}

	public static ComplexElementHandler getInstance() {
		return instance;
	}

	@Override
	public Object startElement(ExternalContext externalContext, Object parent,
			String namespace, String localname, String qname, Attributes atts) throws SAXException {
		if (localname.equalsIgnoreCase("loop")) {
			LoopRecord loopRecord = new LoopRecord();
			// id and type come from attributes, and SAX getValue answers null when an attribute is
			// absent, which is stored as is.
			loopRecord.setId(atts.getValue("id"));
			loopRecord.setType(atts.getValue("type"));
			return loopRecord;
		}
		// The comparator is an empty element with a value attribute, so it is set here on the
		// enclosing record rather than in endElement.
		if (localname.equalsIgnoreCase("comparator")) {
			((LoopRecord) parent).setValue(atts.getValue("value"));
		}
		// Every other element, including those endElement ignores, gets a fresh buffer to collect
		// its text.
		return new DefaultElementContext();
	}

	@Override
	public void text(ExternalContext externalContext,
			Object context, char[] ch, int start, int len)
			throws SAXException {
		// SAX may deliver one element's text over several calls and reuse the array, so each slice
		// is copied and appended.
		if(context instanceof DefaultElementContext){
			((DefaultElementContext)context).addValue(Arrays.copyOfRange(ch, start, start + len));
		}
	}

	// we switch on localname, not on QName
	@Override
	public void endElement(ExternalContext externalContext,
			Object parent, Object context, String namespace, String localname,
			String qname) throws SAXException {
		
		// only the children of the loop element carry a field
		if(!(parent instanceof LoopRecord))
			return;
		else {
			LoopRecord loopRecord = (LoopRecord) parent;
			// Names match regardless of case. Elements not listed below are ignored.
			if (localname.equalsIgnoreCase("condition")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				loopRecord.setCondition(eleContext.getValue());			
			} else if (localname.equalsIgnoreCase("conditionType")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				loopRecord.setConditionType(eleContext.getValue());
			} 
			else if (localname.equalsIgnoreCase("contextForCondition")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				loopRecord.setContextForCondition(eleContext.getValue());
			} 
			else if (localname.equalsIgnoreCase("counterInitValue")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				loopRecord.setCounterInitValue(eleContext.getValue());
			} 
			else if (localname.equalsIgnoreCase("counterCurrentValue")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				loopRecord.setCounterCurrentValue(eleContext.getValue());
			} 
			else if (localname.equalsIgnoreCase("counterEndValue")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				loopRecord.setCounterEndValue(eleContext.getValue());
			} 
			else if (localname.equalsIgnoreCase("loopNature")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				loopRecord.setLoopNature(eleContext.getValue());
			} 
				
			
			
		}
	}
	
	

}
