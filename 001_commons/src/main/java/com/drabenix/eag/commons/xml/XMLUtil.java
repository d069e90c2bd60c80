package com.drabenix.eag.commons.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DOM and XPath helpers. The parse methods give the root element, and every XPath is evaluated
 * relative to the node passed in. Parser and XPath faults are thrown as RuntimeException.
 */
public class XMLUtil {

	/**
	 * Returns null when the file does not exist.
	 */
	public static Node parse(File file) {
		if (!file.exists())
			return null;
		try (InputStream in = new FileInputStream(file)) {
			return parse(new InputSource(in));
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Unable to read " + file, e);
		}
	}

	public static Node parse(InputStream in) {
		return parse(new InputSource(in));
	}

	public static Node parse(String xml) {
		return parse(new InputSource(new StringReader(xml)));
	}

	private static Node parse(InputSource source) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			return dbf.newDocumentBuilder().parse(source).getDocumentElement();
		} catch (Exception e) {
			throw new RuntimeException("Unable to parse XML", e);
		}
	}

	/**
	 * The text of the first node the path selects, or null where it selects nothing.
	 */
	public static String getValue(Node node, String xpath) {
		Node found = getNode(node, xpath);
		return found == null ? null : getValue(found);
	}

	public static String getValue(Node node) {
		return node.getTextContent();
	}

	public static Node getNode(Node node, String xpath) {
		return (Node) evaluate(node, xpath, true);
	}

	/**
	 * Every node the path selects, attributes too, in document order.
	 */
	public static List executeQuery(Node node, String xpath) {
		NodeList nodes = (NodeList) evaluate(node, xpath, false);
		List result = new ArrayList();
		for (int i = 0; i < nodes.getLength(); i++) {
			result.add(nodes.item(i));
		}
		return result;
	}

	/**
	 * "@name" sets that attribute of the element; any other path sets the text of the node it
	 * selects.
	 */
	public static void putValue(Node node, String xpath, String value) {
		if (xpath.startsWith("@") && node instanceof Element) {
			((Element) node).setAttribute(xpath.substring(1), value);
		} else {
			getNode(node, xpath).setTextContent(value);
		}
	}

	/**
	 * The node's XML with the declaration <?xml version="1.0" encoding="UTF-8"?> in front.
	 */
	public static String convertToString(Node node) {
		return convertToString(node, false);
	}

	public static String convertToString(Node node, boolean omitXmlDeclaration) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			if (omitXmlDeclaration) {
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			}
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException("Unable to serialize XML", e);
		}
	}

	private static Object evaluate(Node node, String xpath, boolean single) {
		try {
			return XPathFactory.newInstance().newXPath().evaluate(xpath, node,
					single ? XPathConstants.NODE : XPathConstants.NODESET);
		} catch (Exception e) {
			throw new RuntimeException("Unable to evaluate XPath " + xpath, e);
		}
	}
}
