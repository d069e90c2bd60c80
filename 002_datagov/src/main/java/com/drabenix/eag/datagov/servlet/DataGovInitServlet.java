/*
 * Loads /datagovenv.properties from the classpath once at servlet start-up and pushes it into the
 * DataGovEnv, TLDBConfig and EXBEnv singletons, then starts Log4J unless the target app server is
 * jboss. The order matters because TLDBConfig gets its host, port, user and password from
 * DataGovEnv, so DataGovEnv must be initialized first, and Log4J comes last, after EXBEnv.
 * Requests get no real handling.
 */
package com.drabenix.eag.datagov.servlet;

import com.drabenix.eag.commons.EXBEnv;
import com.drabenix.eag.commons.MiscFns;
import com.drabenix.eag.commons.persistence.TLDBConfig;
import com.drabenix.eag.datagov.DataGovEnv;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.GenericServlet;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class DataGovInitServlet extends GenericServlet {

	public DataGovInitServlet() {
	}

	/**
	 * The container calls this before any request, so a RuntimeException thrown from the helper
	 * propagates out of init.
	 */
	public void init() {
		System.out
				.println(" ##### Initialization of DataGov  config parameters #### ");

		intializeExperianProperties();
	}

	public void service(ServletRequest request, ServletResponse response) {
		System.out
				.println(" No implementation in service method of DataGovInitServlet !");
	}

	private void intializeExperianProperties() {

		Properties datagovEnvProps = new Properties();
		InputStream is = getClass().getResourceAsStream("/datagovenv.properties");
				
		// A missing resource is only logged here; Properties.load then throws on the null stream,
		// and the catch below wraps that in a RuntimeException.
		if(null == is){
			System.err.println(" Input Stream is NULL");
		}
		
		try {
			datagovEnvProps.load(is);

			// initalize DataGov Environment
			DataGovEnv dataGovEnv = DataGovEnv.getInstance();
			dataGovEnv.initalize(datagovEnvProps);
			
			//Init TLDBConfig
			TLDBConfig tlConfig = TLDBConfig.getInstance();
			tlConfig.initalize(dataGovEnv.getTlHostName(),dataGovEnv.getTlPort(),
			dataGovEnv.getTlUserName(),dataGovEnv.getTlPassWord());
			
			// MiscFns.initLog4J finds its file through EXBEnv's target server
			EXBEnv.getInstance().initalize(datagovEnvProps);


			System.out
					.println(" ########  DataGov  #########"
							+ dataGovEnv.getExbDomainHome());
			System.out
					.println(" ##### Initialization of DataGov config parameters Completed #### ");

		} catch (Exception e) {
			// Every failure from loading or from any initializer is wrapped, and the cause is
			// kept.
			throw new RuntimeException("DataGovEnv Initalization Exception ", e);
		} finally {
			// Close errors are ignored so they cannot hide the outcome of the try block.
			try {
				if (null != is)
					is.close();
			} catch (IOException e) {
			}
		}
		// This runs after the try, so it relies on DataGovEnv having been initialized above.
		String appVendor = DataGovEnv.getInstance().getTargetAppServer();
		if (appVendor.equals("jboss")) {
			// Log4J is not initialized here when running on jboss
		} else {
			MiscFns.initLog4J();
		}
	}
}
