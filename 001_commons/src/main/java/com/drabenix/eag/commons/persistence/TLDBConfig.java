package com.drabenix.eag.commons.persistence;

public class TLDBConfig {
	
	private static TLDBConfig instance = null;
	
	private String tlHostName = null;
	private String tlPort = null;
	private String tlUserName = null;
	private String tlPassWord = null;
	
	private TLDBConfig(){
		
	}
	
	public static synchronized TLDBConfig getInstance(){
		
		if(TLDBConfig.instance == null){
			instance = new TLDBConfig();
			return instance;
		}
	return instance;
	}
	
	
	public void initalize(String hostName, String port, String userName, String password){
		
		tlHostName = hostName;
		tlPort = port;
		tlUserName = userName;
		tlPassWord = password;
		
	}

	/**
	 * The defaults the mains use: localhost, port 3408, admin/admin.
	 */
	public void initalizeDefaultValues(){
		initalize("localhost", "3408", "admin", "admin");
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
	public String getTlUserName() {
		return tlUserName;
	}
	
	
	

}
