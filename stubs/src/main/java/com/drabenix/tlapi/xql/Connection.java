package com.drabenix.tlapi.xql;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.basex.core.Context;
import org.basex.core.MainOptions;
import org.basex.core.StaticOptions;

/**
 * Stand-in for a connection to the XML database server. The server can't be had here: each
 * connection opens an embedded BaseX store in the folder named after the host and port, below
 * the folder of the system property xql.store.dir (the temporary folder by default), so separate
 * runs against the same host and port share their data.
 */
public class Connection {

	private static final Map<String, Context> STORES = new HashMap<String, Context>();

	private final Context store;

	public Connection(String host, int port, String user, String password) {
		File dir = new File(System.getProperty("xql.store.dir",
				System.getProperty("java.io.tmpdir") + "/xql"), host + "-" + port);
		synchronized (STORES) {
			Context context = STORES.get(dir.getAbsolutePath());
			if (context == null) {
				StaticOptions options = new StaticOptions(false);
				options.set(StaticOptions.DBPATH, dir.getAbsolutePath());
				context = new Context(options);
				// tig: functions that create or drop may stand beside plain expressions
				context.options.set(MainOptions.MIXUPDATES, true);
				STORES.put(dir.getAbsolutePath(), context);
			}
			store = context;
		}
	}

	public Statement createStatement() {
		return new Statement(store);
	}

	public void close() {
	}
}
