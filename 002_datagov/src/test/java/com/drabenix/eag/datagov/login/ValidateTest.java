/*
 * Tests Validate against database DataGovernance. validateUser answers a stored employee's type by
 * name, and check answers 0 while the database exists and 1 after it is dropped. initialize is
 * expected to take DataGovEnv's host and port into TLDBConfig only where TLDBConfig's values have
 * been cleared.
 */
package com.drabenix.eag.datagov.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.drabenix.eag.commons.persistence.TLDBConfig;
import com.drabenix.eag.datagov.DataGovEnv;
import com.drabenix.eag.datagov.DataGovernanceStore;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class ValidateTest {

	@Test
	void validateUserAnswersTheTypeOfAStoredEmployee() throws Exception {
		DataGovernanceStore.fresh("DataGovernor", "<DataOrganization>"
				+ "<Employee type='DataSteward'><Name>DataSteward</Name></Employee>"
				+ "<Employee type='DataCaptain'><Name>O'Brien</Name></Employee></DataOrganization>");
		assertEquals("DataSteward", Validate.validateUser("DataSteward"));
		// A name holding an apostrophe must still be found.
		assertEquals("DataCaptain", Validate.validateUser("O'Brien"));
		// An unknown name gives the empty string, and a blank name gives null.
		assertEquals("", Validate.validateUser("Nobody"));
		assertNull(Validate.validateUser(" "));
		assertEquals(0, Validate.check());

		DataGovernanceStore.drop();
		// Once the database is dropped, even a stored name gives the empty string, and check
		// answers 1.
		assertEquals("", Validate.validateUser("DataSteward"));
		assertEquals(1, Validate.check());
	}

	@Test
	void initializeTakesTheSettingsOnlyWhereNoneAreSet() {
		Properties settings = new Properties();
		settings.put("tlhostname", "dbhost");
		settings.put("tlport", "3409");
		DataGovEnv.getInstance().initalize(settings);
		try {
			// With the default values set, initialize keeps host localhost.
			TLDBConfig.getInstance().initalizeDefaultValues();
			Validate.initialize();
			assertEquals("localhost", TLDBConfig.getInstance().getTlHostName());
			// With all four values cleared, initialize takes host and port from DataGovEnv.
			TLDBConfig.getInstance().initalize(null, null, null, null);
			Validate.initialize();
			assertEquals("dbhost", TLDBConfig.getInstance().getTlHostName());
			assertEquals("3409", TLDBConfig.getInstance().getTlPort());
		} finally {
			// Defaults are reset in finally, so other tests see host localhost again.
			TLDBConfig.getInstance().initalizeDefaultValues();
		}
	}
}
