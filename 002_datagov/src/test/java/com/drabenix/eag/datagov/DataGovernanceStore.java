package com.drabenix.eag.datagov;

import com.drabenix.eag.commons.persistence.PersistanceException;
import com.drabenix.eag.commons.persistence.QueryRunner;
import com.drabenix.eag.commons.persistence.QueryRunnerFactory;
import com.drabenix.eag.commons.persistence.TLDBConfig;

/**
 * Database DataGovernance of the XML database stand-in, as a test needs it.
 */
public class DataGovernanceStore {

	static QueryRunner runner = QueryRunnerFactory.getInstance().getQueryRunner("DataGovernance");

	/**
	 * Makes the database anew, holding the documents given in the collection given.
	 */
	public static void fresh(String collection, String... documents) throws PersistanceException {
		TLDBConfig.getInstance().initalizeDefaultValues();
		drop();
		runner.executeUpdate("tig:create-database('DataGovernance', '')");
		for (String document : documents) {
			runner.executeUpdate("tig:insert-document('tig:///DataGovernance/" + collection + "', " + document + ")");
		}
	}

	public static void drop() {
		try {
			runner.executeUpdate("tig:drop-database('DataGovernance')");
		} catch (PersistanceException none) {
		}
	}
}
