/*
 * Checked exception for a persistence object that could not be created; each constructor hands its
 * message and cause straight to Exception.
 */
package com.drabenix.eag.commons.persistence;

public class  CreateException extends Exception
{

	public CreateException ()
	{
		
	}
	
	public CreateException ( String message )
	{
		super ( message )  ;
	}
	
	public CreateException (Throwable cause) 
	{
		super (cause) ; 
	}
	
	public CreateException ( String message , Throwable cause )
	{
		super ( message , cause ) ; 
	}
	
}
