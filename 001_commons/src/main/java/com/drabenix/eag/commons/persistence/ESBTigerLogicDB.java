/*
 * Command-line setup tool that creates databases and collections and loads initial documents as
 * described by a configuration XML. The constructor parses the config, reads its dataSource
 * attribute, initialises EXBEnv from exbenv.properties and only then fetches the default
 * QueryRunner. create makes each database that has a collection marked load='true', followed by
 * those collections. load then inserts init-data files into the collections whose data input is
 * marked for loading. Every operation builds its XQuery into the shared xQuery field and passes it
 * to executeUpdate, and main runs create before load.
 */
package com.drabenix.eag.commons.persistence;

import com.drabenix.eag.commons.EXBEnv;
import com.drabenix.eag.commons.utility.FileUtility;
import com.drabenix.eag.commons.xml.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Node;

public class ESBTigerLogicDB {

	/**
	 * Root of the parsed configuration; every XPath used here is evaluated relative to it.
	 */
	private Node esbconfig;
	private String dataSource = null;
	/**
	 * Each operation overwrites this with its own query text before executing it.
	 */
	private String xQuery = "";
	private QueryRunner queryRunner ;

	public ESBTigerLogicDB(String configFilePath) {
		File configFile = FileUtility.getFile(configFilePath);
		esbconfig = XMLUtil.parse(configFile);
		// When parsing yields null, the constructor throws a RuntimeException naming the path.
		if (esbconfig != null)
		{
			dataSource = XMLUtil.getValue(esbconfig,ESBTigerLogicDB.XPATH_ESBDB_DATASRC );
			// Load Exb Env
			Properties exbEnvProps = new Properties();
			InputStream is = null;
			try {
				String exbEnvPath = "";
				String currDir = System.getProperty("user.dir");
				// Where the properties file is read from depends on the working directory: that
				// directory when it ends with "Middleware-M6", otherwise its parent.
				if (currDir.endsWith("Middleware-M6")) {
					exbEnvPath = currDir + "/exbenv.properties";
				} else {
					exbEnvPath = currDir + "/../exbenv.properties";
				}
				System.out.println(" Read exbenv prop file from : "+ exbEnvPath);
				is = new FileInputStream(new File(exbEnvPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// With a missing file the stream stays null, Properties.load then throws
			// NullPointerException, and it is rethrown as the RuntimeException below.
			if (null == is)
				System.err.println(" Input Stream is NULL");
			try {
				exbEnvProps.load(is);
				EXBEnv.getInstance().initalize(exbEnvProps);
			} catch (Exception e) {
				throw new RuntimeException("EXBEnv Initalization Exception ", e);
			} finally {
				try {
					if (null != is)
						is.close();
				} catch (IOException e) {
				}
			}

			// Fetched only after EXBEnv has been initialised.
			queryRunner = QueryRunnerFactory.getInstance().getDefaultQueryRunner();
		} else {
			throw new RuntimeException(" Specified File Path : "+configFilePath+" not found! ");
		}
	}

	/**
	 * For example, a database element named "esb" holding a collection with load='true' and name
	 * Foo gives createDatabase("esb", "") and then createCollection("esb", "Foo", "").
	 */
	public void create() throws PersistanceException {
		List results = XMLUtil.executeQuery(esbconfig,ESBTigerLogicDB.XPATH_DATABASES_TO_CREATE );
		Iterator iterator = results.iterator();
		while (iterator.hasNext()) {
			Node result = (Node) iterator.next();
			String dbname = result.getNodeValue();
			System.out.println("\n creating Database:   " +dbname);
			createDatabase(dbname, "");
			// Only collections of the current database that are marked load='true' are created.
			List collections = XMLUtil.executeQuery(esbconfig, "database[@name='"+ dbname+ "']/collection[@load='true']/name");
			System.out.println("\n  No. of collection needs to be created: "+collections.size());
			Iterator collectionIterator = collections.iterator();
			while (collectionIterator.hasNext()) {
				Node collectionNode = (Node) collectionIterator.next();
				String collection = XMLUtil.getValue(collectionNode);
				createCollection(dbname, collection, "");
			}
		}
	}

	/**
	 * The query first counts listed collections whose parent database and name match. Only when
	 * that count is zero does it call the create function with the data source and a compression
	 * setting of 1; otherwise it yields 'false', so running it again leaves an existing collection
	 * alone.
	 */
	public void createCollection(String DBName, String CollName,String description) throws PersistanceException {

		xQuery = " let $config := <ConfigurationStorageData><compression>1</compression></ConfigurationStorageData> ";
		xQuery = xQuery + "return ";
		xQuery = xQuery + " if (count (for $i in tig:list-collections()";
		xQuery = xQuery + " where $i/tig:collection-descriptor/@parent-database = '"+ DBName + "' ";
		xQuery = xQuery + " and $i/tig:collection-descriptor/tig:name = '"+ CollName + "'";
		xQuery = xQuery + " return $i) <= 0) then ";
		xQuery = xQuery + " tig:create-collection('" + dataSource + "','"
		+ CollName + "'" + ",'" + DBName + "'" + ",'" + description
		+ "',$config)";
		xQuery = xQuery + "\t else 'false' ";

		queryRunner.executeUpdate(xQuery);
	}

	/**
	 * Same check-then-create pattern as createCollection: an existing database of that name makes
	 * the query yield 'false'.
	 */
	public void createDatabase(String DBname, String description) throws PersistanceException {
		xQuery = " if (count( for $i in tig:list-databases()";
		xQuery = xQuery + " where $i/tig:database-descriptor/tig:name = '"+ DBname + "'";
		xQuery = xQuery + " return $i) <= 0) then ";
		xQuery = xQuery + " tig:create-database('" + DBname + "','"+ description + "')";
		xQuery = xQuery + " else 'false'";

		queryRunner.executeUpdate(xQuery);
		System.out.println("XQuery is " + xQuery);
	}


	public void deleteCollection(String DBname,String CollName) throws PersistanceException {

		xQuery = "tig:drop-collection( 'tig:///" + DBname + "/" + CollName + "' )";
		queryRunner.executeUpdate(xQuery);

	}

	public void deleteDatabase(String DBname) throws PersistanceException {

		xQuery = "tig:drop-database( '" + DBname + "')";
		queryRunner.executeUpdate(xQuery);
	}

	public void deleteDoc(String DBName, String CollName, String pageNM) throws PersistanceException {

		// Declaring the database as base URI lets the document path be given as
		// collection/document.
		xQuery = "declare base-uri 'tig:///" + DBName + "/'; ";
		xQuery = xQuery + "tig:delete-document( '" + CollName + "/" + pageNM+ "' )";

		queryRunner.executeUpdate(xQuery);
	}

	public void load() throws PersistanceException, FileNotFoundException {
		System.out.println(" \n  \n Started loading init data....");
		// Selects databases with at least one collection whose data input is marked load='true'.
		List results = XMLUtil.executeQuery(esbconfig, ESBTigerLogicDB.XPATH_DATABASES_TO_LOAD );
		Iterator iterator = results.iterator();
		while (iterator.hasNext()) {
			Node result = (Node) iterator.next();
			String dbname = result.getNodeValue();
			List collections = XMLUtil.executeQuery(esbconfig,"database[@name='" + dbname + "']/collection[data/input/@load='true']/name");
			System.out.println(" No. of collections to load : " + collections.size());
			Iterator collectionIterator = collections.iterator();

			while (collectionIterator.hasNext()) {
				Node collectionNode = (Node) collectionIterator.next();
				String collection = XMLUtil.getValue(collectionNode);
				System.out.println(" Name of collection loading init data: "+ collection);
				String inputsource = XMLUtil.getValue(esbconfig,"database[@name='" + dbname + "']/collection[name='"+ collection + "']/data/input/@source");
				// "all" inserts every init-data file of the collection. "listed" inserts only the
				// doc entries under inputs marked load='true'. Any other source value loads
				// nothing for that collection.
				if (inputsource.equalsIgnoreCase("all")) {
					System.out.println("\n ###### Inserting all the documents!!! ######");
					ArrayList filelist = FileUtility.getInitDataFiles(collection);
					for (int j = 0; j < filelist.size(); j++) {
						File file = (File) filelist.get(j);
						insertInDB(file, dbname, collection);
					}
				} else if (inputsource.equalsIgnoreCase("listed")) {
					System.out.println("\n ###### Inserting only listed documents!!! ######");
					List inputxmls = XMLUtil.executeQuery(esbconfig,"database[@name='" + dbname+ "']/collection[name='" + collection+ "']/data/input[@load='true']/doc");
					Iterator docIterator = inputxmls.iterator();
					while (docIterator.hasNext()) {
						Node docNode = (Node) docIterator.next();
						String docName = XMLUtil.getValue(docNode);
						File file = FileUtility.getInitDataFile(collection,docName);
						insertInDB(file, dbname, collection);
					}
				}
			}
		}
	}

	private void insertInDB(File file, String dbName, String collection) throws FileNotFoundException, PersistanceException {
		if ((null != file)	&& ((!"vssver.scc"	.equals(file.getName())))) {
			InputStream ins = new FileInputStream(file);
			String docName = FileUtility.getFileNameWithOutExtension(file);
			Node xml = XMLUtil.parse(ins);
			xQuery = "";
			xQuery = xQuery + " tig:insert-document('tig:///" + dbName;
			xQuery = xQuery + "/" + collection;
			xQuery = xQuery + "/" + docName;
			xQuery = xQuery + "', ";
			// The serialized XML is placed directly in the query text as the document content. Its
			// braces outside CDATA sections, comments and processing instructions are doubled, so
			// that they stay characters rather than open enclosed expressions.
			xQuery = xQuery+ XMLUtil.convertToString(xml,true).replaceAll("(?s)(<!\\[CDATA\\[.*?]]>|<!--.*?-->|<\\?.*?\\?>)|([{}])", "$1$2$2") + " )";

			queryRunner.executeUpdate(xQuery);
		} else if (null == file) {
			System.out.println("Input File not found in the init data of collection: " + collection);
		} else {
			System.out.println("Input File doen't have XML Extension. File Name: "+file.getName());
		}
	}

	public static void main(String[] arg) {
		ESBTigerLogicDB esbdb = new ESBTigerLogicDB("config/xdb/esbdbconfig.xml");
		try {
			esbdb.create();
			esbdb.load();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	/**
	 * Relative to the configuration root; read once in the constructor.
	 */
	private static final String XPATH_ESBDB_DATASRC 	= "@dataSource" ;
	//Databases to Load
	private static final String XPATH_DATABASES_TO_LOAD			= "database[collection/data/input/@load='true']/@name";
	/**
	 * Names of databases containing a collection marked load='true'; used by create.
	 */
	private static final String XPATH_DATABASES_TO_CREATE		= "database[collection/@load='true']/@name";


}
