/*
 * Exercises MiscFns, EXBEnv and AppResourceUtil against the settings of the install folder, which
 * are loaded once before all tests. EXBEnv is a shared singleton: domainHomeFollowsTheTargetServer
 * re-initializes it with altered settings and restores the loaded ones in a finally block. That
 * way the other tests, which may run in any order, still see the install settings.
 */
package com.drabenix.eag.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabenix.eag.commons.utility.AppResourceUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs in the root folder, the install folder, with its exbenv.properties and config/.
 */
class MiscFnsTest {

	/**
	 * Kept for the whole class so a test that re-initializes EXBEnv can put these settings back.
	 */
	static Properties settings;

	@BeforeAll
	static void loadInstallSettings() throws Exception {
		settings = InstallSettings.load();
	}

	@Test
	void settingsGiveTheResourcePathsAndConfigureLog4j() {
		// These expected values come from the root folder's exbenv.properties and config folder,
		// so editing either changes what these asserts need.
		assertEquals("3408", EXBEnv.getInstance().getTlPort());
		String resources = new File("config").getAbsolutePath();
		assertEquals(resources, AppResourceUtil.getAppResourceDirectory());
		assertEquals(new File(resources, "server/job.xml"), AppResourceUtil.getJobConfigFile());
		assertTrue(new File(AppResourceUtil.getLog4jConfigFilePath()).isFile());

		// Log4j is initialized only after the asserts have shown that its configuration file
		// exists.
		MiscFns.initLog4J();
		assertTrue(MiscFns.isLoggerConfigured());
	}

	@Test
	void domainHomeFollowsTheTargetServer() {
		Properties jboss = new Properties();
		jboss.putAll(settings);
		// With jboss as the target, the domain home is expected to be appserver.home plus
		// "/server/EAGESB": "/opt/jb" gives "/opt/jb/server/EAGESB".
		jboss.put("target.appserver", "jboss");
		jboss.put("appserver.home", "/opt/jb");
		try {
			EXBEnv.getInstance().initalize(jboss);
			assertEquals("/opt/jb/server/EAGESB", EXBEnv.getInstance().getExbDomainHome());
			jboss.put("target.appserver", "tomcat");
			EXBEnv.getInstance().initalize(jboss);
			// A tomcat target is expected to have no domain home, so the getter throws.
			assertThrows(RuntimeException.class, () -> EXBEnv.getInstance().getExbDomainHome());
		} finally {
			// Restored in finally, so a failed assert above cannot leave jboss or tomcat settings
			// in the shared EXBEnv.
			EXBEnv.getInstance().initalize(settings);
		}
		assertEquals("./user_projects/domains/EAGESB", EXBEnv.getInstance().getExbDomainHome());
	}

	@Test
	void noValidLicenceIsRefused() {
		// Asserting first that no licence file exists makes sure the refusal under test is the
		// missing-file case.
		assertFalse(new File(AppResourceUtil.getLicensePath()).exists());
		assertFalse(MiscFns.isValidLicense());
	}

	@Test
	void guidsAreDistinct() {
		assertNotEquals(MiscFns.getGUID(), MiscFns.getGUID());
	}

	@Test
	void splitStringDropsEmptyTokens() {
		// In "a,,b;c" with delimiters "," and ";", the empty token between the two commas is
		// dropped, which gives a, b, c.
		assertEquals(Arrays.asList("a", "b", "c"), MiscFns.splitString("a,,b;c", ",;"));
	}
}
