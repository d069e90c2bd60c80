/*
 * Runs ESBTigerLogicDBClient as a separate java process in the config folder of a temporary
 * install folder, then checks the results through a query runner on database ToolDB in the same
 * store. The install folder is built once: a copy of the root exbenv.properties, an
 * esbdbconfig.xml with three collections, and init data for two of them. The single test runs its
 * steps in order, and each step depends on the store the one before left: load twice, delete one
 * document in this process, delete a collection, then the database, and last a call that lacks an
 * argument.
 */
package com.drabenix.eag.commons.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabenix.eag.commons.InstallSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the database tool as its users do: a separate java, started in the config folder of an
 * install folder, on the same store as this test.
 */
class ESBTigerLogicDBClientTest {

	@TempDir
	static Path install;

	static Path config;

	/**
	 * Bound to database ToolDB, the database that the written esbdbconfig.xml names.
	 */
	static QueryRunner runner = QueryRunnerFactory.getInstance().getQueryRunner("ToolDB");

	@BeforeAll
	static void installFolder() throws Exception {
		// Initializes this process's EXBEnv from the root settings, the same file that is copied
		// into the install folder for the tool.
		InstallSettings.load();
		config = install.resolve("config");
		Files.copy(Paths.get("exbenv.properties"), install.resolve("exbenv.properties"));
		// All loads every file of its init data folder. Listed loads only its named docs, and
		// missing.xml has no file. Skipped has load='false'. So the asserts expect two documents
		// in All, one in Listed (c.xml is not listed) and no Skipped collection.
		write("xdb/esbdbconfig.xml", "<esbdb dataSource='esb'><database name='ToolDB'>"
				+ "<collection load='true'><name>All</name><data><input load='true' source='all'/></data></collection>"
				+ "<collection load='true'><name>Listed</name><data><input load='true' source='listed'><doc>missing.xml</doc><doc>b.xml</doc></input></data></collection>"
				+ "<collection load='false'><name>Skipped</name><data><input load='true' source='all'/></data></collection>"
				+ "</database></esbdb>");
		write("xdb/initdata/All/a1.xml", "<Doc n='1'/>");
		write("xdb/initdata/All/a2.xml", "<Doc n='2'/>");
		write("xdb/initdata/Listed/b.xml", "<Doc n='b'/>");
		write("xdb/initdata/Listed/c.xml", "<Doc n='c'/>");
	}

	/**
	 * Paths are resolved inside config, the tool's working folder, where init data are looked up
	 * under xdb/initdata/.
	 */
	static void write(String path, String content) throws Exception {
		Path file = config.resolve(path);
		Files.createDirectories(file.getParent());
		Files.write(file, content.getBytes(StandardCharsets.UTF_8));
	}

	static int runTool(String... args) throws Exception {
		// The child uses this JVM and classpath, and xql.store.dir is passed on so it opens the
		// store this test queries.
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dxql.store.dir=" + System.getProperty("xql.store.dir"), ESBTigerLogicDBClient.class.getName()));
		command.addAll(Arrays.asList(args));
		File output = install.resolve("output.txt").toFile();
		// Stdout and stderr both go to output.txt, which only the last assert reads.
		Process tool = new ProcessBuilder(command).directory(config.toFile()).redirectErrorStream(true)
				.redirectOutput(output).start();
		// waitFor answers the exit code: 0 is expected on success and 1 for the usage case.
		return tool.waitFor();
	}

	static String collections() throws Exception {
		// Only ToolDB's collections are listed, as one string for the contains checks and their
		// failure messages.
		return runner.returnExecuteQueryStrings("tig:list-collections()[*/@parent-database = 'ToolDB']").toString();
	}

	@Test
	void loadDeleteAndUsage() throws Exception {
		// Loading twice must still succeed and leave the counts at 2 and 1, so a second load adds
		// no duplicates.
		assertEquals(0, runTool("xdb/esbdbconfig.xml", "load"));
		assertEquals(0, runTool("xdb/esbdbconfig.xml", "load"));
		assertEquals(2, runner.executeCountQuery("All"));
		assertEquals(1, runner.executeCountQuery("Listed"));
		// Only the listed file that exists, b.xml, is expected, under the name b.
		runner.findPersistObjectByURI("Listed", "b");
		assertFalse(collections().contains("Skipped"), collections());

		String userDir = System.getProperty("user.dir");
		// user.dir points at the config folder for this in-process call, as it is for the tool's
		// processes, and is put back in finally.
		System.setProperty("user.dir", config.toString());
		try {
			new ESBTigerLogicDB(config.resolve("xdb/esbdbconfig.xml").toString()).deleteDoc("ToolDB", "All", "a1");
		} finally {
			System.setProperty("user.dir", userDir);
		}
		assertEquals(1, runner.executeCountQuery("All"));

		// Deleting Listed must leave All in place.
		assertEquals(0, runTool("xdb/esbdbconfig.xml", "deleteColl", "ToolDB", "Listed"));
		assertFalse(collections().contains("Listed"), collections());
		assertTrue(collections().contains("All"), collections());

		assertEquals(0, runTool("xdb/esbdbconfig.xml", "deleteDB", "ToolDB"));
		assertFalse(runner.returnExecuteQueryStrings("tig:list-databases()").toString().contains("ToolDB"));

		// deleteDB without a database name is expected to exit with 1 and print the usage text.
		assertEquals(1, runTool("xdb/esbdbconfig.xml", "deleteDB"));
		assertTrue(new String(Files.readAllBytes(install.resolve("output.txt"))).contains("Usage: java "));
	}
}
