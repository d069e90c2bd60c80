package com.drabenix.eag.commons.persistence;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * <p>Description: This class represent a Non Objecttype XML that will be persisted
 * in the ESB db.</p>
 */
public class DefaultNonStandardPersistObj extends AbstractPersistanceObject
{
	/**
	 * May stay null. The collection name then falls back to the node's element name, and
	 * isQueryCriteriaEmpty reports true.
	 */
	private Query query = null ; 
	
	private static Logger log = Logger.getLogger(DefaultNonStandardPersistObj.class);

	protected DefaultNonStandardPersistObj( Node node )
	{
		super( node ) ;
	}
	
	protected DefaultNonStandardPersistObj(Node node , String docName )
	{
		super ( node , docName ) ; 
	}

	protected DefaultNonStandardPersistObj( Node node , Query query )
	{
		super( node ) ;
		this.query = query ; 
	}

	protected DefaultNonStandardPersistObj( Node node , Query query , String docName )
	{
		super( node , docName ) ;
		this.query = query ; 
	}

	/**
	 * Method to create a new Default Persistance Object
	 * @param node Representing the node
	 * @return PersitanceObject (DefaultNonStandardPersistObj)
	 * @throws CreateException
	 */
	public static PersistanceObject createPersistanceObject ( Node node )
		throws CreateException
	{
		// Passes an empty document name while the query overload passes null. hasDocumentName
		// treats both as absent.
		return createPersistanceObject( node , "" ) ; 
	}
	
	/**
	 * Method to create a new Default Persistance Object
	 * @param node Representing the document node
	 * @param docName Representing the docName
	 * @return PersitanceObject (DefaultNonStandardPersistObj)
	 * @throws CreateException
	 */
	
	public static PersistanceObject createPersistanceObject ( Node node , String docName )
		throws CreateException
	{
		return createPersistanceObject( node , null , docName  ) ; 
		
	}
	
	/**
	 * Method to create a new Default Persistance Object
	 * @param node Representing the document Node
	 * @param query Representing the Query Object
	 * @return PersistanceObject (DefaultNonStandardPersistObj
	 * @throws CreateException 
	 */
	public static PersistanceObject createPersistanceObject ( Node node , Query query )
		throws CreateException
	{
		return createPersistanceObject ( node , query , null ) ; 
	}

	
	/**
	 * Method to create a new Default Persistance Object
	 * @param node Represeting the docment Node
	 * @param query Representing the Query
	 * @param docName Represeting the docuemnt name 
	 * @return PersitanceObject (DefaultNonStandardPersistObj) 
	 * @throws CreateException
	 */
	public static PersistanceObject createPersistanceObject ( Node node , Query query , String docName )
		throws CreateException
	{
		
		// The node is inserted as given. Unlike the standard variant, no id is assigned first.
		try{
			PersistanceObject obj = new DefaultNonStandardPersistObj ( node , query , docName );
			QueryRunner queryRunner = QueryRunnerFactory.getInstance().getDefaultQueryRunner();
			queryRunner.insertQuery(obj);
			return obj;
			}catch ( PersistanceException pe ) {
				// The runner's exception is not kept as the cause.
				throw new CreateException("Create Exception" ) ; 
			} 

	}
	
	
	/**
	 * Never consulted by getCollectionName, because isStandardPersistObj is false.
	 */
	public ObjectKey getObjectKey()
	{
		return null ; 
	}

	public boolean isStandardPersistObj()
	{
		return false ; 
	}

	public Query getQuery()
	{
		return query ;
	}

}
