package com.drabenix.eag.commons.persistence;

import java.util.HashMap;

import org.w3c.dom.Node;

public class CollectionManager
{

	private static volatile CollectionManager collectionmanager = null ;
	private static QueryRunner queryRunner = QueryRunnerFactory.getInstance().getDefaultQueryRunner() ;  
	private long processInstanceId = -100 ; 
	private  HashMap objectIdMap = new  HashMap () ; 

	/**
	 * Method to return the instance of the collection Manager
	 * @return CollectionManager singleton 
	 */
	public static CollectionManager getInstance()
	{
		if ( collectionmanager == null ) {
			synchronized(CollectionManager.class)
			{
				if ( collectionmanager == null )
					collectionmanager = new CollectionManager () ; 
			}
		}
		return collectionmanager ; 
	}

	/**
	 * Method to return the Object Node of the Doucment Node
	 * @param colName Name of the collection 
	 * @return Node Object represent the document in the collection
	 */
	public Node getDefaultCollectionNode ( String colName ) 
	{
		return null;
	}

	/**
	 * Method to Retrieve the Next available ObjectId of the specified collection
	 * @param colName Name of the collection
	 * @return long representing the nextObject Id
	 */
	public long getNextObjectId ( String colName )
	{
		long id = 0 ; 
		synchronized ( objectIdMap )
		{
			// The first call for a collection reads the stored maximum id and adds one. Later
			// calls only increment the cached value, e.g. a stored max of 41 gives 42, then 43.
			Long objectId =   (Long) objectIdMap.get( colName ) ; 
			if ( objectId == null ) {
				try{
					id = queryRunner.executeMaxIdQuery(colName);
					id = id + 1 ;
					objectIdMap.put ( colName ,  new Long ( id ) ) ; 
				}catch ( PersistanceException pe ){
					// On failure nothing is cached, so the next call for this collection queries
					// the store again.
					id = -1 ; 
				}
			} else {
				id = objectId.longValue() + 1 ; 
				objectIdMap.put ( colName ,  new Long ( id ) ) ; 
			}
		}
		
		return id ; 
	}

	/**
	 * Method to retrieve the NextProcess Instance Id
	 * @return long representing the Next Process Instance Id
	 */
	public synchronized long getNextProcessInstanceId()
	{
		try{
			// -100 means the counter is not loaded yet. A failed first load returns -1 and leaves
			// -100, so the next call retries the read.
			if ( processInstanceId == -100 ) 
			{
				processInstanceId = queryRunner.executeMaxQuery( "WorkflowInstance" , "*/InstanceId") ; 
			}
				processInstanceId = processInstanceId + 1 ; 
		}catch ( PersistanceException pe )
		{
			return -1 ; 
		}
		return processInstanceId ; 
	}

}
