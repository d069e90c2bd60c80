package com.drabenix.eag.xquery;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.basex.core.Context;
import org.basex.io.IOContent;
import org.basex.query.QueryProcessor;
import org.basex.query.value.node.DBNode;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One XQuery, run by BaseX apart from any database. Its external variables are bound to the
 * documents parsed from XML text.
 */
public class StandaloneXQuery {

	private static final Context CONTEXT = new Context(false);

	private final String query;

	private final Map nodeVariables = new HashMap();

	StandaloneXQuery(String query) {
		this.query = query;
	}

	public void bindNodeVariable(String name, String xml) {
		nodeVariables.put(name, xml);
	}

	/**
	 * The result serialized: an element as its XML, an atomic value as its text.
	 */
	public String getString() throws Exception {
		try (QueryProcessor processor = new QueryProcessor(query, CONTEXT)) {
			Iterator variables = nodeVariables.entrySet().iterator();
			while (variables.hasNext()) {
				Map.Entry variable = (Map.Entry) variables.next();
				processor.variable((String) variable.getKey(), new DBNode(new IOContent((String) variable.getValue())));
			}
			return processor.value().serialize().toString();
		}
	}

	public boolean getBoolean() throws Exception {
		return Boolean.parseBoolean(getString());
	}

	/**
	 * Hands the result, an element, to the handler as SAX events.
	 */
	public void process(DefaultHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(getString())), handler);
	}
}
