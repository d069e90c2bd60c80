package com.drabenix.eag.handler;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Hands the SAX events of a document to a ComplexElementHandler. What its startElement gives for
 * an element is the parent of that element's children; what it gives for the root element is the
 * result.
 */
public class DefaultContentHandler extends DefaultHandler {

	private final ComplexElementHandler handler;

	private final ExternalContext externalContext = new ExternalContext();

	/** The contexts of the open elements, innermost first. */
	private final LinkedList contexts = new LinkedList();

	private Object resultObject;

	public DefaultContentHandler(ComplexElementHandler handler) {
		this.handler = handler;
	}

	public void startElement(String namespace, String localname, String qname, Attributes atts) throws SAXException {
		Object context = handler.startElement(externalContext, contexts.peek(), namespace, localname, qname, atts);
		if (contexts.isEmpty()) {
			resultObject = context;
		}
		contexts.push(context);
	}

	/**
	 * The parser's buffer holds more than this element's text: the handler takes the characters
	 * from start to start + len.
	 */
	public void characters(char[] ch, int start, int len) throws SAXException {
		handler.text(externalContext, contexts.peek(), ch, start, len);
	}

	public void endElement(String namespace, String localname, String qname) throws SAXException {
		Object context = contexts.pop();
		handler.endElement(externalContext, contexts.peek(), context, namespace, localname, qname);
	}

	public Object getResultObject() {
		return resultObject;
	}
}
