package com.drabenix.eag.commons;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the install folder, the root folder the tests run in.
 */
public class InstallSettings {

	/**
	 * Initializes EXBEnv from exbenv.properties and answers them.
	 */
	public static Properties load() throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream("exbenv.properties")) {
			settings.load(in);
		}
		EXBEnv.getInstance().initalize(settings);
		return settings;
	}
}
