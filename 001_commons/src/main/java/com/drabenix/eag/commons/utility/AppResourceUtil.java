package com.drabenix.eag.commons.utility;

import com.drabenix.eag.commons.EXBEnv;

import java.io.File;

/**
 * Resolves the locations of the server resource files
 * based on the target app server.
 */

public class AppResourceUtil {


	// Name of the system property which contains the current working directory
	private static final String CURRENT_DIRECTORY_KEY = "user.dir";
	/**
	 * Folder name appended to the server's base directory; every resource path below is relative
	 * to it.
	 */
	private static String RESOURCE_HOME_DIR = "config";
	private static final String FAULTCONFIG_PATH = "server/esbfaultconfig.xml";
	private static final String LOG4J_CONFIG_PATH = "server/esb_log4j_config.xml";
	private static final String JOBCONFIG_PATH = "server/job.xml";
	private static final String APPLICENSE_PATH = "server/exb.lic";
	private static final String APPKEY_PATH = "server/exb.lk";

	/**
	 * Cached result; null means not yet resolved, so every call retries until a known server is
	 * found.
	 */
	static private String resourceDirPath=null;
	
	/**
	 * This method is used to get the resource directory based on
	 * the app server in which the application is running.
	 * For WebLogic it is resolved from the current working directory,
	 * for JBoss from the domain home directory.
	 * The result is cached after the first successful lookup.
	 * 
	 * @return resourceDirPath Resource directory of the given application.
	 */
	public final static String getAppResourceDirectory(){
		//If it is already determined, then return
		if(resourceDirPath!=null){
			return resourceDirPath;
		}
		//Determining for the first time based on the app server
		if("weblogic".equals(EXBEnv.getInstance().getTargetAppServer())){
			//In case of Weblogic, the base dir is the current working directory
			StringBuffer buffer= new StringBuffer(System.getProperty("user.dir"));
			// Example: with user.dir "/opt/domain" on a Unix host this yields
			// "/opt/domain/config".
			buffer.append(File.separator);
			buffer.append(RESOURCE_HOME_DIR);
			resourceDirPath=buffer.toString();
		}else if("jboss".equals(EXBEnv.getInstance().getTargetAppServer())){
			//if the target app server is "jboss"
			resourceDirPath =new StringBuffer().append(EXBEnv.getInstance().getExbDomainHome()).append(File.separator).append(RESOURCE_HOME_DIR).toString();
		}
		// For any target server other than weblogic or jboss this returns null and nothing is
		// cached.
		return resourceDirPath;
	}
   
    /**
     *  This method is used to get the esbfaultconfig.xml file
     *  in resource directory of app server.
     *  @return the fault config file
     **/
    public static File getFaultConfigFile(){
    	return getFile(AppResourceUtil.FAULTCONFIG_PATH);
    }
    
    public static File getJobConfigFile(){
    	return getFile(AppResourceUtil.JOBCONFIG_PATH);
    }
    
   
    /**
     * fileName is relative to the resource directory, e.g. "server/job.xml" becomes
     * "/opt/domain/config/server/job.xml".
     */
    public static File getFile(String fileName){
    	StringBuffer buf = new StringBuffer(getAppResourceDirectory());
		buf.append(File.separator);
		buf.append(fileName);
		
    	return FileUtility.getFile(buf.toString());
    }
    /**
     * Get the log4j file path
     * @return filePath
     */
    public static String getLog4jConfigFilePath(){
    	// Unlike getFile, this returns the path string without going through FileUtility.
    	StringBuffer buf = new StringBuffer(getAppResourceDirectory());
		buf.append(File.separator);
		buf.append(LOG4J_CONFIG_PATH);
		
    	return buf.toString();
    }
    
    public static String getLicensePath(){
    	StringBuffer buf = new StringBuffer(getAppResourceDirectory());
		buf.append(File.separator);
		buf.append(APPLICENSE_PATH);
		
    	return buf.toString();
    }
    
    public static String getKeyPath(){
    	StringBuffer buf = new StringBuffer(getAppResourceDirectory());
		buf.append(File.separator);
		buf.append(APPKEY_PATH);
		
    	return buf.toString();
    }
}
