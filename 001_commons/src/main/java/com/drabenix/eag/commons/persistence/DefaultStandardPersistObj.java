package com.drabenix.eag.commons.persistence;

import com.drabenix.eag.commons.xml.XMLUtil;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * <p>Description: This class represent a Default Persistance Object that will be persisted
 * in the ESB db.</p>
 */
public class DefaultStandardPersistObj extends AbstractPersistanceObject
{
	private static Logger log = Logger.getLogger ( DefaultStandardPersistObj.class);

	protected DefaultStandardPersistObj (Node node) {
		this( node , null ) ; 
	}

	protected DefaultStandardPersistObj ( Node node , String docName )
	{
		super ( node , docName ) ; 
	}

	/**
	 * Method to create a new Persistance object ( DefaultStandardPersistObj )
	 * @param node Node that represent the document
	 * @return PersistanceObject
	 * @throws CreateException
	 */
	public static PersistanceObject createPersistanceObject ( Node node ) throws CreateException
	{
		return createPersistanceObject ( node ,null ) ; 
	}

	/**
	 * Method to create a new Persistance object ( DefaultStandardPersistObj )
	 * @param node Node that represent the document
	 * @param docmentName Represent the document Name
	 * @return PersistanceObject (DefaultStandardPersistObj)
	 * @throws CreateException
	 */
	public static PersistanceObject createPersistanceObject ( Node node  , String docmentName ) 
		throws CreateException
	{
		PersistanceObject obj = null ;
		try{
			// The collection name comes from the node's object type, so the node must carry it
			// before an id is drawn. The new id is written into the node's Id attribute before the
			// insert.
			obj = new DefaultStandardPersistObj ( node , docmentName ) ;
			//get next available Object id ( if exist ) 
			long nextId = CollectionManager.getInstance().getNextObjectId( obj.getCollectionName() ) ;
			//if nextid is -1 retrieving the next object id failed 
			if ( nextId != -1 ) 
			{
					// set the object id into the new object 
				XMLUtil.putValue(obj.getNode(), ObjectKey.XPATH_ID, "" + nextId);
				//create the new Object into the database 
				QueryRunner queryRunner = QueryRunnerFactory.getInstance().getDefaultQueryRunner();
				queryRunner.insertQuery(obj);
				return obj;
			} 

		}catch ( PersistanceException pe ) {
			throw new CreateException("Create Exception" ) ; 
		}
		// Reached only when no id could be obtained: the object was not inserted.
		throw new CreateException("Create Exception" ) ; 

	}

	/**
	 * The key is read from the node on each call, so it follows later changes to the Id or
	 * ObjectType attributes.
	 */
	public ObjectKey getObjectKey()
	{
		return PersistanceUtil.getObjectKey( getNode() ) ;   
	}	

	public boolean isStandardPersistObj()
	{
		return true ; 
	}

	public Query getQuery()
	{
		return getObjectKey().getQuery() ; 
	}


}
