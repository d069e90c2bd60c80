/*
 * Holds one process-wide set of environment settings, read from a Properties object and served
 * through getters to other code, such as the login validator, which copies the TL connection
 * values into its database configuration. initalize must run before the getters are useful; until
 * then each getter that reads a field returns null. The domain home and the TL database name are
 * derived or fixed values rather than copies of properties.
 */
package com.drabenix.eag.datagov;

import java.util.Properties;

public class DataGovEnv {

	/**
	 * Created lazily by getInstance and shared by all callers, so settings loaded once are seen
	 * everywhere.
	 */
	private static DataGovEnv instance ;
	private String targetAppServer = null ;
	private String appServerHome = null ;
	private String exbDomainHome = null ;
	private String exbServerHostName = null ;
	private String exbServerPort = null ;
   	private String tlHostName = null ;
	private String tlPort = null ;
	private String tlUserName = null;
	private String tlDataSource = null;
	private String tlPassWord = null;

	private String emailServer = null;
	private String emailUserName = null;
	private String emailPassWord = null;
	private String emailFrom = null;
	
	/**
	 * Values expected in the target.appserver property; matching is exact and case-sensitive.
	 */
	public static final String JBOSS = "jboss" ;
	public static final String WEBLOGIC = "weblogic" ;
	
	private DataGovEnv(){
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot create two instances.
	 */
	public synchronized static DataGovEnv getInstance(){
		if(instance==null){
		  instance = new DataGovEnv();
		  return instance ;
		}
		return instance  ;
	}
	
	/**
	 * Each key missing from the properties leaves its field null, and a non-String value fails
	 * with ClassCastException. A second call overwrites every field, even with null.
	 */
	public void initalize(Properties exbEnvProps){
		this.exbServerHostName = (String)exbEnvProps.get("hostname");
		this.exbServerPort = (String)exbEnvProps.get("port");
		this.targetAppServer = (String)exbEnvProps.get("target.appserver");
		this.appServerHome = (String)exbEnvProps.get("appserver.home");
		this.exbDomainHome = (String)exbEnvProps.get("datagov.domain.home");
		this.tlHostName = (String)exbEnvProps.get("tlhostname");
		this.tlPort = (String)exbEnvProps.get("tlport");
		this.tlDataSource = (String)exbEnvProps.get("tldatasource");
		this.tlUserName = (String)exbEnvProps.get("tlusername");
		this.tlPassWord = (String)exbEnvProps.get("tlpassword");
		
		this.emailServer = (String)exbEnvProps.get("emailserver");
		this.emailUserName = (String)exbEnvProps.get("emailusername");
		this.emailPassWord = (String)exbEnvProps.get("emailpassword");
		this.emailFrom = (String)exbEnvProps.get("emailfrom");
	}

	public String getExbServerHostName() {
		return exbServerHostName;
	}

	public String getExbServerPort() {
		return exbServerPort;
	}

	public String getAppServerHome() {
		return appServerHome;
	}

	public String getTargetAppServer() {
		return targetAppServer;
	}

	/**
	 * Built from appserver.home and the target server: home "/opt/as" with target "jboss" gives
	 * "/opt/as/server/EAGESB". Any other target, including null or "JBoss", throws.
	 */
	public String getExbDomainHome() {
		if(JBOSS.equals(getTargetAppServer())){
		  return getAppServerHome() +"/server/EAGESB";
		} else if(WEBLOGIC.equals(getTargetAppServer())){
		  return getAppServerHome()+ "/user_projects/domains/EAGESB";
		}else {
		   throw new RuntimeException(" Not able to find out target application server : " + getTargetAppServer()+" Domain Home ");
		}
	}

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
	 * Fixed here and not taken from the properties.
	 */
	public String getTlDBName() {
		return "esb";
	}
	public String getEmailPassWord() {
		return emailPassWord;
	}

	public String getEmailServer() {
		return emailServer;
	}

	public String getEmailUserName() {
		return emailUserName;
	}
	
	public String getFromEmailID() {
		return this.emailFrom;
	}
}
