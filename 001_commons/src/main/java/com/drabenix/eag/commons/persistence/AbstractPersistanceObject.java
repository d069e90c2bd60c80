/*
 * Base class for persistent objects backed by an XML DOM node, holding that node and an optional
 * document name. The static finders and the save and remove methods all go through the default
 * QueryRunner from QueryRunnerFactory. Subclasses supply the object key, the standard flag and the
 * query. getCollectionName combines these three to decide which collection the object belongs to.
 */
package com.drabenix.eag.commons.persistence;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public abstract class AbstractPersistanceObject implements PersistanceObject
{
	protected Node   theNode = null ;
	protected String documentName = null ;

	private static Logger log = Logger.getLogger(AbstractPersistanceObject.class);


	protected AbstractPersistanceObject(Node node )
	{
		this ( node , null ) ; 
	}

	protected AbstractPersistanceObject ( Node node , String docName )
	{
		this.theNode = node ; 
		this.documentName	= docName ; 
	}

	/**
	 * Turns the key into its query and goes through findByQuery, so an object that is not found
	 * raises FinderException rather than returning null.
	 */
	public static PersistanceObject findByObjectKey(ObjectKey idKey ) throws FinderException
	{
		return findByQuery ( idKey.getQuery()) ; 
	}

	public static PersistanceObject findByQuery (Query query ) throws FinderException
	{
		try{
			QueryRunner queryRunner = QueryRunnerFactory.getInstance().getDefaultQueryRunner() ; 
			PersistanceObject obj =  queryRunner.findPersistObjectByQuery( query );
			// A null result and a PersistanceException both become the same FinderException
			// message, so callers see "not found" and "query failed" alike.
			if ( obj == null){
				throw new FinderException("Finder Exception" );
			}
			return obj ;
		}catch ( PersistanceException pe )
		{
			throw new FinderException("Finder Exception" );
		}
	}


	/**
	 * Standard objects use their key's object type. Others use their query's collection name, or
	 * the node name when there is no query. For example, a non-standard object with no query on an
	 * <Order> node gives "Order".
	 */
	public String getCollectionName()
	{
		String collname = "" ; 
		if ( isStandardPersistObj() ) {
			collname	= getObjectKey().getObjectType() ; 
		} else {
			Query query = getQuery () ;
			if ( query != null ) {
				collname	= getQuery().getCollectionName() ;
			} else {
				collname	= theNode.getNodeName() ; 
			}
		}
		return collname ; 
	}

	public Node getNode()
	{
		return theNode;
	}

	public boolean isQueryCriteriaEmpty ( )
	{
		return ( ( getQuery() == null ) || ( getQuery().hasCriteria() == false )); 
	}

	public boolean hasDocumentName()
	{
		// A name of only whitespace, such as "  ", counts as absent, so this returns false for it.
		return ( (documentName != null) && (documentName.trim().length() > 0 ) ) ; 
	}



	public String getDocumentName() {
		return documentName;
	}


	protected void setDocumentName(String docName) {
		this.documentName = docName;
	}

	public abstract ObjectKey getObjectKey();

	public abstract boolean isStandardPersistObj();

	public abstract Query getQuery();

	/**
	 * A PersistanceException is turned into a false result rather than thrown; remove below
	 * follows the same rule.
	 */
	public boolean save()
	{
		try{
			QueryRunner queryRunner = QueryRunnerFactory.getInstance().getDefaultQueryRunner() ; 
			queryRunner.replaceQuery ( this );
		}catch ( PersistanceException pe )
		{
			return false ; 
		}
		return true ; 
	}

	public boolean remove()
	{
		try{
			QueryRunner queryRunner = QueryRunnerFactory.getInstance().getDefaultQueryRunner() ; 
			queryRunner.deleteQuery ( this );
		}catch ( PersistanceException pe )
		{
			return false ; 
		}
		return true ; 
	}

}
