package com.drabenix.eag.commons.persistence;

import com.drabenix.tlapi.xql.Connection;

import java.util.List;

public interface QueryRunner
{

    /**
     * Executes the provided xquery
     * 
     * 
     * @param xquery
     * @return List of Streams
     * @throws PersistanceException
     */
    List executeQuery( String xquery ) throws PersistanceException;

    /**
     * Executes the provided xquery
     * 
     * 
     * @param qry
     * @return List of Streams
     * @throws PersistanceException
     */
    List executeQuery( Query qry ) throws PersistanceException;

    List returnExecuteQueryStrings( Query qry ) throws PersistanceException;

    // help to get the result of xquery rather than inputstram
    List returnExecuteQueryStrings( String xquery ) throws PersistanceException;

    /**
     * Finds the first PersistanceObject that matches the criteria of the objectKey.
     * 
     * 
     * @param objectKey
     * @return PersistanceObject
     * @throws PersistanceException
     * @throws FinderException
     */

    PersistanceObject findPersistObjectByObjectKey( ObjectKey objectKey )
        throws PersistanceException, FinderException;

    /**
     * Finds the first PersistanceObject that matches the criteria of the query.
     * 
     * 
     * @param query
     * @return PersistanceObject
     * @throws PersistanceException
     * @throws FinderException
     */
    PersistanceObject findPersistObjectByQuery( Query query ) throws PersistanceException,
        FinderException;

    /**
     * @param colname
     *            is the collection name in database
     * @param documentName
     *            is the document name in distant database
     * @return PersistanceObject
     * @throws PersistanceException
     * @throws FinderException
     */
    PersistanceObject findPersistObjectByURI( String colname, String documentName )
        throws PersistanceException, FinderException;

    /**
     * Executes the provided query to get the URI of documents from tigris
     * 
     * 
     * @param query
     * @return List
     * @throws PersistanceException
     */
    List executeDocumentURIQuery( Query query ) throws PersistanceException;

    /**
     * Executes the MaxQuery with the given colName
     * 
     * 
     * @param colName
     * @return long
     * @throws PersistanceException
     */
    long executeMaxIdQuery( String colName ) throws PersistanceException;

    /**
     * Executes the MaxQuery with the given colName
     * 
     * 
     * @param colName
     * @param xpath
     * @return long
     * @throws PersistanceException
     */
    long executeMaxQuery( String colName, String xpath ) throws PersistanceException;

    /**
     * Executes the CountQuery with the given colName
     * 
     * 
     * @param colName
     * @return int
     * @throws PersistanceException
     */
    int executeCountQuery( String colName ) throws PersistanceException;

    /**
     * Executes the update action by executing the xquery given.
     * 
     * 
     * @param xquery
     * @throws PersistanceException
     */
    void executeUpdate( String xquery ) throws PersistanceException;

    /**
     * Executes the update action by executing the xquery given.The database connection is passed in
     * to reuse an exisitng useable database connection.NOTE: This method does not close the connection
     * that is passed to it.
     * 
     * @param conn
     * @param xquery
     * @throws PersistanceException
     */
    void executeUpdate( Connection conn, String xquery ) throws PersistanceException;

    /**
     * Inserts a persistance object into the collection. If the documentName was provided on the
     * persistanceObject then that will be the URI that is used to persist the object into the
     * database. If there is no document name, the name returned by the database is set on the
     * object after insert.
     * 
     * 
     * @param pObject
     * @throws PersistanceException
     */
    void insertQuery( PersistanceObject pObject ) throws PersistanceException;

    /**
     * Executes the insert action with the database connection passed into this method. NOTE: This
     * method does not close the connection that is passed to it.
     * 
     * @param conn
     * @param pObject
     */
    void insertQuery( Connection conn, PersistanceObject pObject ) throws PersistanceException;

    /**
     * Replaces the exact one provided pObject. This must be an exact match on the criteria.
     * 
     * 
     * @param pObject
     *            PersistanceObject that will overwrite what was in the database.
     * @throws PersistanceException
     */
    void replaceQuery( PersistanceObject pObject ) throws PersistanceException;

    /**
     * The method to do the replace action with an existing connection to the database. NOTE: This
     * method does not close the connection that is passed to it.
     * 
     * @param conn
     * @param pObject
     * @throws PersistanceException
     */
    void replaceQuery( Connection conn, PersistanceObject pObject ) throws PersistanceException;

    /**
     * Deletes the documents matching the provided pObject, by its document name if it has one,
     * otherwise by its query criteria.
     * 
     * 
     * @param pObject
     * @throws PersistanceException
     */
    void deleteQuery( PersistanceObject pObject ) throws PersistanceException;

    /**
     * Uses an existing connection to the database to do the delete NOTE: This method does not close
     * the connection that is passed to it.
     * 
     * @param conn
     * @param po
     * @throws PersistanceException
     */
    void deleteQuery( Connection conn, PersistanceObject po ) throws PersistanceException;

    void deleteQuery( ObjectKey objectKey ) throws PersistanceException;

    /**
     * Uses an existing connection to the database to do the delete NOTE: This method does not close
     * the connection that is passed to it.
     * 
     * @param conn
     * @param po
     * @throws PersistanceException
     */
    void deleteQuery( Connection conn, ObjectKey po ) throws PersistanceException;

    /**
     * This method closes all open connections on the instance of the QueryRunner.
     */
    void close();
}
