package com.drabenix.tlapi.xql;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.basex.core.Context;
import org.basex.query.QueryProcessor;
import org.basex.query.value.item.Item;
import org.basex.util.Token;

/**
 * Stand-in for the XML database client's statement. It runs the server's XQuery dialect on
 * BaseX: the tig: functions come from the module tig.xqm beside this class, gn: from util.xqm,
 * tig:/// URIs in collection() and doc() name a BaseX database and path, and the server's
 * "update for ... replace value of PATH with V" becomes an XQuery Update.
 */
public class Statement {

	private static final String TIG_MODULE = "xql:tig";

	private static final String TIG_LOCATION = Statement.class.getResource("tig.xqm").toString();

	private static final String UTIL_LOCATION = Statement.class.getResource("util.xqm").toString();

	private static final Pattern CDATA_OPTION = Pattern
			.compile("declare\\s+option\\s+preserve-cdata-sections\\s+'[^']*'\\s*;");

	private static final Pattern UPDATE = Pattern.compile(
			"^\\s*update\\s+(.*?)\\s+replace\\s+value\\s+of\\s+(.*?)\\s+with\\s+(.*)$", Pattern.DOTALL);

	private static final Pattern TIG_URI = Pattern.compile("((?:collection|doc)\\s*\\(\\s*')tig:///");

	private final Context store;

	Statement(Context store) {
		this.store = store;
	}

	/**
	 * BaseX keeps the white space of XML as it is, which is what "preserve" asks for.
	 */
	public void setQueryOption(QueryOption option, String value) {
	}

	public ResultSet execute(String xquery) throws XQLException {
		// BaseX keeps the text of CDATA sections as text, so the option is taken as met
		String query = CDATA_OPTION.matcher(xquery).replaceAll("");
		query = UPDATE.matcher(query).replaceFirst("$1 return replace value of node $2 with $3");
		query = TIG_URI.matcher(query).replaceAll("$1");
		List<String> items = new ArrayList<String>();
		synchronized (store) {
			try (QueryProcessor processor = new QueryProcessor(
					"import module namespace tig = '" + TIG_MODULE + "'; " + query, store)) {
				processor.module(TIG_MODULE, TIG_LOCATION);
				processor.module("xquery:modules:util", UTIL_LOCATION);
				processor.parse();
				// relative URIs of the tig: functions resolve against the query's declared base
				processor.variable("Q{" + TIG_MODULE + "}base", Token.string(processor.sc.baseURI().string()));
				for (Item item : processor.value()) {
					items.add(item.serialize().toString());
				}
			} catch (Exception e) {
				throw new XQLException(e.getMessage(), e);
			}
		}
		return new ResultSet(items);
	}

	public void executeUpdate(String xquery) throws XQLException {
		execute(xquery);
	}

	public void close() {
	}
}
