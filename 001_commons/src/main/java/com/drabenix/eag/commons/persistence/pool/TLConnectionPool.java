package com.drabenix.eag.commons.persistence.pool;

import com.drabenix.eag.commons.EXBEnv;
import com.drabenix.eag.commons.persistence.TLDBConfig;
import com.drabenix.tlapi.xql.Connection;

import java.util.LinkedList;

/**
 * Keeps the connections to the XML database that were returned, for the next borrower. New ones
 * are opened with TLDBConfig's host, port, user and password, or with EXBEnv's where nothing has
 * set TLDBConfig.
 */
public class TLConnectionPool {

	private static TLConnectionPool pool = null;

	private final LinkedList idle = new LinkedList();

	private TLConnectionPool() {
	}

	public static synchronized TLConnectionPool getTLConnectionPool() {
		if (pool == null)
			pool = new TLConnectionPool();
		return pool;
	}

	public synchronized Connection borrowConnection() {
		if (!idle.isEmpty())
			return (Connection) idle.removeFirst();
		TLDBConfig config = TLDBConfig.getInstance();
		if (config.getTlHostName() != null)
			return new Connection(config.getTlHostName(), Integer.parseInt(config.getTlPort()),
					config.getTlUserName(), config.getTlPassWord());
		EXBEnv env = EXBEnv.getInstance();
		return new Connection(env.getTlHostName(), Integer.parseInt(env.getTlPort()),
				env.getTlUserName(), env.getTlPassWord());
	}

	/**
	 * A null connection, left by a failed borrow, is ignored.
	 */
	public synchronized void returnConnection(Connection conn) {
		if (conn != null)
			idle.addLast(conn);
	}
}
