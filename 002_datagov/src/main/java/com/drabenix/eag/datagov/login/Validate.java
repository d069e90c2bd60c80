/*
 * Looks up an employee's type attribute in the DataGovernance collection by login id and records
 * in a shared status whether the last query failed. initialize fills the shared TL database
 * configuration from DataGovEnv while it is still empty.
 */
package com.drabenix.eag.datagov.login;

import com.drabenix.eag.commons.persistence.PersistanceException;
import com.drabenix.eag.commons.persistence.QueryRunner;
import com.drabenix.eag.commons.persistence.QueryRunnerFactory;
import com.drabenix.eag.commons.persistence.TLDBConfig;
import com.drabenix.eag.datagov.DataGovEnv;

import java.util.ArrayList;
import java.util.List;

public class Validate {

	

	private static QueryRunnerFactory factory = QueryRunnerFactory.getInstance();

	/**
	 * Built once when the class loads, so the factory must be able to supply this runner at that
	 * point.
	 */
	private static QueryRunner queryRunner = factory.getQueryRunner("DataGovernance");
	
	private static int status=0;
	
	/**
	 * Returns null for a null or blank id, an empty string when nothing matches or the query
	 * failed, and otherwise the type of the first matching Employee.
	 */
	public static String validateUser(String loginid) {

		List empType = new ArrayList();
		String xq ="";
		if(loginid==null||loginid.trim().length()<=0) {
			System.err.println(" Insufficient User Data. ");
			return null;
			}
		// escape the login id for use inside an XQuery string literal
		String safeLoginId = loginid.replace("&", "&amp;").replace("'", "''");
		xq="let $j := for $i in collection('tig:///DataGovernance/DataGovernor')/DataOrganization/Employee[Name ='"+safeLoginId+"'] "
		  +" return data($i/@type) return $j";
		try {
			empType = queryRunner.returnExecuteQueryStrings(xq);
			status=0;
		} catch (PersistanceException e) {
			System.out.println("Could not validate details ");
			// Status is static and shared by all callers, so check() reports 1 after a failed
			// lookup, until a lookup succeeds.
			status=1;
			e.printStackTrace();
		}
		if(empType.size()==0){
		return "";}
		return (String)empType.get(0);

	}
	public static int check() {
		return status;
	}
	/**
	 * Does nothing if a host name is already configured, so DataGovEnv.initalize must have run
	 * before the first call for its values to be used.
	 */
	public static void initialize(){
	  if(TLDBConfig.getInstance().getTlHostName() ==null){
		DataGovEnv gartnerEnv = DataGovEnv.getInstance();
		TLDBConfig.getInstance().initalize(gartnerEnv.getTlHostName(), gartnerEnv.getTlPort(),gartnerEnv.getTlUserName(),gartnerEnv.getTlPassWord());
	   }	
	}
	
	
		/**
		 * Ad-hoc check against a local server with fixed credentials.
		 */
		public static void main(String arg[])  throws Exception {
			if(TLDBConfig.getInstance().getTlHostName() ==null){
				TLDBConfig.getInstance().initalize("localhost", "3408", "admin", "admin");
			}
			String  type = validateUser("DataSteward");
			System.out.println("type  " +type);
			
	}
}
