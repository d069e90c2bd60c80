package com.drabenix.eag;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The text of an XML document or element.
 */
public class XMLString {

	private final String xml;

	public XMLString(String xml) {
		this.xml = xml;
	}

	public String toString() {
		return xml;
	}

	/**
	 * True when the text parses as XML. For example, "<a/>" is well-formed, "a" is not.
	 */
	public static boolean isWellFormed(String text) {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(text)),
					new DefaultHandler());
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
