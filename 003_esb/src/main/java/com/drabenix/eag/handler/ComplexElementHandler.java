package com.drabenix.eag.handler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds an object from the SAX events of its XML, as DefaultContentHandler hands them on.
 */
public interface ComplexElementHandler {

	/**
	 * Answers the element's context, which is the parent of the element's children; parent is
	 * null for the root element.
	 */
	Object startElement(ExternalContext externalContext, Object parent, String namespace, String localname,
			String qname, Attributes atts) throws SAXException;

	/**
	 * ch is the parser's buffer: the text is its len characters from start.
	 */
	void text(ExternalContext externalContext, Object context, char[] ch, int start, int len) throws SAXException;

	void endElement(ExternalContext externalContext, Object parent, Object context, String namespace,
			String localname, String qname) throws SAXException;
}
