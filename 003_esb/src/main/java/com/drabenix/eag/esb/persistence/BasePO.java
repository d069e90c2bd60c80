package com.drabenix.eag.esb.persistence;

import com.drabenix.eag.XMLString;
import com.drabenix.eag.commons.persistence.PersistanceException;
import com.drabenix.eag.commons.persistence.QueryRunnerFactory;
import com.drabenix.tlapi.xql.Connection;
import com.drabenix.tlapi.xql.ResultSet;
import com.drabenix.tlapi.xql.Statement;
import com.drabenix.tlapi.xql.XQLException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps documents in one collection of a database, through the commons query runner and the
 * connection pool.
 */
public abstract class BasePO {

	private final String dbName;

	protected BasePO(String dbName) {
		this.dbName = dbName;
	}

	public abstract String getCollectionName();

	/**
	 * For example, "tig:///esb/LoopRecord".
	 */
	public String getDataBaseURL() {
		return "tig:///" + dbName + "/" + getCollectionName();
	}

	protected List getStrings(String xquery) throws PersistanceException {
		return QueryRunnerFactory.getInstance().getQueryRunner(dbName).returnExecuteQueryStrings(xquery);
	}

	protected void update(String xquery) throws PersistanceException {
		QueryRunnerFactory.getInstance().getQueryRunner(dbName).executeUpdate(xquery);
	}

	/**
	 * Inserts the document into the collection on the connection given, which stays open, and
	 * answers a list holding the new document's URI.
	 */
	protected List insert(Connection conn, XMLString xml) throws XQLException {
		Statement statement = conn.createStatement();
		try {
			ResultSet resultSet = statement.execute("tig:insert-document('" + getDataBaseURL() + "', " + xml + ")");
			List uris = new ArrayList();
			while (resultSet.next()) {
				uris.add(resultSet.getString());
			}
			return uris;
		} finally {
			statement.close();
		}
	}
}
