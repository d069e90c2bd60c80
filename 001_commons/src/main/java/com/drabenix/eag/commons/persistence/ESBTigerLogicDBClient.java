/*
 * Command-line entry point that takes a config path and an operation name. "load" runs create and
 * then load. "deleteDB" drops the named database, and "deleteColl" drops a collection of a
 * database. Any other operation, a blank argument or a wrong argument count prints the usage text
 * and exits with status 1.
 */
package com.drabenix.eag.commons.persistence;

public class ESBTigerLogicDBClient {

	public static void main(String[] args)throws Exception {
		try {
			System.out.println(" args Length "+ args.length);
			// With fewer than two arguments the array access throws; the catch below prints the
			// stack trace instead of the usage text and ends with status 1.
			String filePath = args[0];
			String operation = args[1];
			System.out.println("filePath "+ args[0]);
			System.out.println("The operation "+ args[1]);
			if (null == filePath || null == operation)
				printUsageAndTerminate();
			filePath = filePath.trim();
			operation = operation.trim();
			if (filePath.equals("") || operation.equals(""))
				printUsageAndTerminate();
			ESBTigerLogicDB db = new ESBTigerLogicDB(filePath);
			// Each operation needs an exact argument count: two for load, three for deleteDB and
			// four for deleteColl. For example, "cfg.xml deleteColl esb Foo" has four.
			if (operation.equals("load")) {
				if (args.length != 2)
					printUsageAndTerminate();
				db.create();
				db.load();
			} else if (operation.equals("deleteDB")) {
				if (args.length != 3)
					printUsageAndTerminate();
				db.deleteDatabase(args[2]);
				System.out.println("Successfully deleted Database :" + args[2]);
			} else if (operation.equals("deleteColl")) {
				if (args.length != 4)
					printUsageAndTerminate();
				db.deleteCollection(args[2], args[3]);
				System.out.println("Successfully deleted collection :"+ args[3] + " in database: " + args[2]);
			} else
				printUsageAndTerminate();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Exits with status 1 after printing, so the caller never goes on to the operation.
	 */
	private static void printUsageAndTerminate() {
		System.err	.println("Usage: java "+ ESBTigerLogicDBClient.class.getName()	+ " xdb/esbdbconfig.xml  load|deleteDB|deletColl <dbName> <collName>");
		System.exit(1);
	}

}
