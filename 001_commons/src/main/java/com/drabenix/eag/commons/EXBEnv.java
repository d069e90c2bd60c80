/*
 * Keeps one shared set of server, database and email settings: getInstance returns a single lazily
 * created object, initalize copies named keys from a Properties object into its fields, and the
 * getters return them. Until initalize runs, the getters return null, except getTlDBName, and
 * getExbDomainHome throws.
 */
package com.drabenix.eag.commons;

import java.util.Properties;

public class EXBEnv {

	public static final String JBOSS = "jboss";

	public static final String WEBLOGIC = "weblogic";

	/**
	 * Created on the first getInstance call; no code here ever clears it.
	 */
	private static EXBEnv instance = null;

	private String targetAppServer = null;

	private String appServerHome = null;

	private String exbDeployDir = null;

	private String exbServerHostName = null;

	private String exbServerPort = null;

	private String tlHostName = null;

	private String tlPort = null;

	private String tlUserName = null;

	private String tlDataSource = null;

	private String tlPassWord = null;

	private String emailServer = null;

	private String emailUserName = null;

	private String emailPassWord = null;

	private String emailFrom = null;

	private EXBEnv() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create an object; every later
	 * call returns the same one.
	 */
	public static synchronized EXBEnv getInstance() {
		if (instance == null)
			return instance = new EXBEnv();
		return instance;
	}

	/**
	 * Each field takes the value under its key, or null when the key is absent, so a second call
	 * with fewer keys clears earlier values. A non-String value fails the cast with
	 * ClassCastException.
	 */
	public void initalize(Properties exbEnvProps) {
		this.exbServerHostName = (String) exbEnvProps.get("hostname");
		this.exbServerPort = (String) exbEnvProps.get("port");
		this.targetAppServer = (String) exbEnvProps.get("target.appserver");
		this.appServerHome = (String) exbEnvProps.get("appserver.home");
		this.tlHostName = (String) exbEnvProps.get("tlhostname");
		this.tlPort = (String) exbEnvProps.get("tlport");
		this.tlDataSource = (String) exbEnvProps.get("tldatasource");
		this.tlUserName = (String) exbEnvProps.get("tlusername");
		this.tlPassWord = (String) exbEnvProps.get("tlpassword");

		this.emailServer = (String) exbEnvProps.get("emailserver");
		this.emailUserName = (String) exbEnvProps.get("emailusername");
		this.emailPassWord = (String) exbEnvProps.get("emailpassword");
		this.emailFrom = (String) exbEnvProps.get("emailfrom");
	}

	public String getExbServerHostName() {
		return exbServerHostName;
	}

	public String getExbServerPort() {
		return exbServerPort;
	}

	public String getTargetAppServer() {
		return targetAppServer;
	}

	public String getAppServerHome() {
		return appServerHome;
	}

	/**
	 * For target "jboss" and home "/opt/as" this gives "/opt/as/server/EAGESB"; any other target,
	 * null included, reaches the exception, since equals is called on the constants.
	 */
	public String getExbDomainHome() {
		if (JBOSS.equals(getTargetAppServer())) {
			return getAppServerHome() + "/server/EAGESB";
		} else if (WEBLOGIC.equals(getTargetAppServer())) {
			return getAppServerHome() + "/user_projects/domains/EAGESB";
		}
		throw new RuntimeException(" Not able to find out target application server : "
				+ getTargetAppServer() + " Domain Home ");
	}

	/**
	 * @return Returns the tlHostName.
	 */
	public String getTlHostName() {
		return tlHostName;
	}

	public String getTlPassWord() {
		return tlPassWord;
	}

	public String getTlPort() {
		return tlPort;
	}

	public String getTlDataSource() {
		return tlDataSource;
	}

	public String getTlUserName() {
		return tlUserName;
	}

	/**
	 * Fixed value, not read from the Properties.
	 */
	public String getTlDBName() {
		return "esb";
	}

	public String getEmailPassWord() {
		return this.emailPassWord;
	}

	public String getEmailServer() {
		return this.emailServer;
	}

	public String getEmailUserName() {
		return this.emailUserName;
	}

	public String getFromEmailID() {
		return this.emailFrom;
	}

}
