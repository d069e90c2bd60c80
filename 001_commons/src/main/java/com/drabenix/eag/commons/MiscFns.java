package com.drabenix.eag.commons;

import com.drabenix.eag.commons.utility.AppResourceUtil;
import com.drabenix.eag.expiration.License;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.helpers.NullEnumeration;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Various functions
 */
public class MiscFns {
	static Logger debuglogger = Logger.getLogger("MiscFns");

	private static InitialContext ctx = null;

	/**
	 * Any exception, including an unresolved key or license path, counts as an invalid license and
	 * is not propagated.
	 */
	public static boolean isValidLicense() {
		try {
			String keyLocation = AppResourceUtil.getKeyPath();
			String licenseLocation = AppResourceUtil.getLicensePath();
			return License.verifyLicense(licenseLocation, keyLocation);
		} catch (Exception ex) {
			return false;
		}

	}

	public static void initLog4J() {
		String location = AppResourceUtil.getLog4jConfigFilePath();
		System.out.println(" Log4j Config file location : " + location);
		// A null location leaves log4j unconfigured, and nothing is logged from here.
		if (location != null) {
			// 1000 * 60 * 5 = 300000 ms, so log4j checks the file for changes every five minutes.
			DOMConfigurator.configureAndWatch(location, 1000 * 60 * 5);

			// search the configured appenders to check that log4j came up
			if (!isLoggerConfigured()) {
				System.out
						.println("*********Logger did not initialize.*******");
			}
			debuglogger.debug(" --- Debug is on --- ");
		}
	}

	/**
	 * This method needs to be invoked after the DOMConfigurator.configure(
	 * location ) or DOMConfigurator.configureAndWatch( location,
	 * LOG4J_REFRESH_TIME ) has done. This returns true if log4j is initialized
	 * successfully and returns false when it is not possible to initialize
	 * successfully.
	 * 
	 * @return true if the root logger or any current logger has an appender
	 */
	public static boolean isLoggerConfigured() {
		// log4j returns a NullEnumeration for a logger without appenders, so the instanceof test
		// means "no appenders". The root logger is checked first, then every current logger.
		Enumeration enum1 = Logger.getRoot().getAllAppenders();
		if (!(enum1 instanceof NullEnumeration)) {
			return true;
		} else {
			enum1 = LogManager.getCurrentLoggers();
			Logger logger = null;
			while (enum1.hasMoreElements()) {
				logger = (Logger) enum1.nextElement();
				if (!(logger.getAllAppenders() instanceof NullEnumeration)) {
					return true;
				}
			}
		}
		return false;
	}

	public static String getGUID() {
		GUID guid = new GUID();
		return guid.getGUID();
	}

	private static InitialContext getInitialContext(String contextFactory,
			String providerURL) throws NamingException {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
		env.put(Context.PROVIDER_URL, providerURL);
		return new InitialContext(env);
	}

	/**
	 * Every character of delimiter separates tokens, and empty tokens are dropped. For example,
	 * "a,,b" with "," gives [a, b]. A null strtosplit throws NullPointerException.
	 */
	public static ArrayList splitString(String strtosplit, String delimiter) {
		ArrayList tokens = new ArrayList();
		StringTokenizer tokenizer = new StringTokenizer(strtosplit, delimiter);

		while (tokenizer.hasMoreTokens()) {
			tokens.add(tokenizer.nextToken());
		}
		return tokens;
	}

}
