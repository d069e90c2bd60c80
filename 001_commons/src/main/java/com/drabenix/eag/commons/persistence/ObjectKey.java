/*
 * Identifies a stored object by object type and numeric id. getQuery turns the key into a
 * condition on the child element's ObjectType and Id attributes, and XPATH_ID is also where new
 * ids are written into nodes.
 */
package com.drabenix.eag.commons.persistence;

public class  ObjectKey
{
	private String  objectType ; 
	private long	id ; 

	public			static	final	String	XPATH_ID					= "@Id";
	public			static	final	String	XPATH_OBJECTTYPE			= "@ObjectType";
	

	public ObjectKey ( String objType , long id )
	{
		objectType = objType ; 
		this.id = id ; 
	}

	public String getObjectType()
	{
		return objectType ;
	}

	public long getId()
	{
		return id ; 
	}

	public Query getQuery ()
	{
		StringBuffer buf = new StringBuffer ( "$a/*/" ) ; 
		buf.append ( ObjectKey.XPATH_OBJECTTYPE  ) ;
		buf.append ("= '") ;
		buf.append ( this.objectType );
		buf.append ("' and ");
		buf.append("$a/*/" ) ; 
		buf.append ( ObjectKey.XPATH_ID ) ;
		buf.append ( "= '" ) ;
		buf.append ( this.id ) ;
		buf.append ("'") ; 
		return new QueryImpl ( objectType , buf.toString() ) ;
	}

}
