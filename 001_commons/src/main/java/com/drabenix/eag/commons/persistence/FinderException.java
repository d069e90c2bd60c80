/*
 * Checked exception for failed lookups that can carry a list of related data.
 */
package com.drabenix.eag.commons.persistence;

import java.util.List;

public class FinderException extends Exception
{
	List  dataList = null ; 
	
	public FinderException()
	{
		super () ; 	
	}	
	
	public FinderException ( String message )
	{
		super ( message  ) ; 
	}

	public FinderException ( String message , List data )
	{
		super ( message ) ; 
		dataList  = data ; 
	}
	
	public FinderException ( String message , Throwable cause )
	{
		super (message, cause ) ; 
	}
	
	public FinderException ( String message , Throwable cause  , List data )
	{
		super (message, cause ) ;
		dataList  = data ; 
	}
	
	public List getData (){
		return dataList ;
	}
	
	/**
	 * True only when a list was given and it holds at least one element.
	 */
	public boolean hasData () {
		return ( ( dataList != null ) && ( dataList.isEmpty() == false ) ) ; 
	}
	
}
