package com.drabenix.eag.esb.elementhandler;

import com.drabenix.eag.esb.model.User;
import com.drabenix.eag.handler.ComplexElementHandler;
import com.drabenix.eag.handler.DefaultElementContext;
import com.drabenix.eag.handler.ExternalContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *
 * This element handler parses the content of the incoming XML document and sets
 * the values of the child elements on the User passed in as parent.
 *
 */
public class LoopRecordEH implements ComplexElementHandler {
	
	/**
	 * Single shared instance; the handler keeps no fields, so one object serves every parse.
	 */
	private static LoopRecordEH instance = new LoopRecordEH();

	private LoopRecordEH() {
	}

	/**
	 * The private constructor makes this the only way to obtain a handler.
	 */
	public static ComplexElementHandler getInstance() {
		return instance;
	}

	@Override
	public Object startElement(ExternalContext externalContext, Object parent,
			String namespace, String localname, String qname, Attributes atts) throws SAXException {
		throw new Error("Unresolved compilation problem: \n\tLoopRecord cannot be resolved to a type\n");
	
	}

	@Override
	public void text(ExternalContext externalContext,
			Object context, char[] ch, int start, int len)
			throws SAXException {
		// Text is kept only when the element context is a DefaultElementContext; character data
		// for any other context is dropped.
		if(context instanceof DefaultElementContext){
			((DefaultElementContext)context).addValue(ch);
		}
	}

	// we switch on localname, not on QName
	@Override
	public void endElement(ExternalContext externalContext,
			Object parent, Object context, String namespace, String localname,
			String qname) throws SAXException {
		
		// container elements carry no value of their own
		if(localname.equalsIgnoreCase("User") || 
				localname.equalsIgnoreCase("Name") || 
				localname.equalsIgnoreCase("Addresses") || 
				localname.equalsIgnoreCase("Address") || localname.equalsIgnoreCase("Roles"))
			return;
		else {
			// Every element that is not a container is assumed to sit under a User; any other
			// parent type fails here with a ClassCastException.
			User endpoint = (User) parent;
			// Names match regardless of case, so "firstname" and "FIRSTNAME" both set the first
			// name. Elements not listed below are ignored.
			if (localname.equalsIgnoreCase("FirstName")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				endpoint.setFirstName(eleContext.getValue());			
			} else if (localname.equalsIgnoreCase("MiddleName")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				endpoint.setMiddleName(eleContext.getValue());
			} 
			else if (localname.equalsIgnoreCase("LastName")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				endpoint.setLastName(eleContext.getValue());
			} 
			else if (localname.equalsIgnoreCase("UserId")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				endpoint.setUserId(eleContext.getValue());
			} 
			else if (localname.equalsIgnoreCase("Password")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				endpoint.setPassword(eleContext.getValue());
			} 
			else if (localname.equalsIgnoreCase("TPID")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				endpoint.setTPID(eleContext.getValue());
			} 
			else if (localname.equalsIgnoreCase("Role")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				endpoint.setRole(eleContext.getValue());
			} 
			else if (localname.equalsIgnoreCase("Email")) {
				 DefaultElementContext eleContext=(DefaultElementContext)context;
				// The Email element fills the email id property.
				endpoint.setEmailId(eleContext.getValue());
			} 
				
			
			
		}
	}
	
	

}
