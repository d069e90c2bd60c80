package com.drabenix.eag.commons.persistence;

import com.drabenix.eag.commons.EXBEnv;
import com.drabenix.eag.commons.persistence.pool.TLConnectionPool;
import com.drabenix.eag.commons.xml.XMLUtil;
import com.drabenix.tlapi.xql.Connection;
import com.drabenix.tlapi.xql.QueryOption;
import com.drabenix.tlapi.xql.ResultSet;
import com.drabenix.tlapi.xql.Statement;
import com.drabenix.tlapi.xql.XQLException;
import com.drabenix.util.io.StreamHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class TLQueryRunner implements QueryRunner {

	/**
	 * The database this QueryRunner queries.
	 */
	private String dataBaseName;
	private static Logger log = Logger.getLogger(TLQueryRunner.class);

	/**
		 * Constructor for TLQueryRunner. Creates a TLQueryRunner using the
		 * default database name.
		 */
	public TLQueryRunner() {

		this.dataBaseName = EXBEnv.getInstance().getTlDBName();

	}

	public TLQueryRunner(String dbName) {

		this.dataBaseName = dbName;

	}

	public String getDataBaseName() {

		return dataBaseName;
	}

	private String generateQuery(Query qry) {

		StringBuffer xQuery = new StringBuffer();

		xQuery.append("for $a in collection('tig:///" + dataBaseName + "/" + qry.getCollectionName() + "')");

		if (qry.hasCriteria()) {
			xQuery.append("  where " + qry.getCriteria());
		}

		xQuery.append(" return $a");

		return xQuery.toString();

	}

	//Query the URI and Document for PersistanceObject, will be used when find
	//the PersistanceObject by Query Criteria
	private String generateURIAndDocumentQuery(Query qry) {

		StringBuffer xQuery = new StringBuffer();

		xQuery.append("for $a in collection('tig:///" + dataBaseName + "/" + qry.getCollectionName() + "')");

		if (qry.hasCriteria()) {
			xQuery.append("  where " + qry.getCriteria());
		}
		xQuery.append(" return <result> <document> {$a/*} </document> <uri> {document-uri($a)} </uri> </result> ");

		return xQuery.toString();
	}

	//for $a in collection('tig:///42File') 
	//let $document-uri := document-uri( $a ) 
	//return $document-uri
	private String generateDocumentURIQuery(Query query) {

		StringBuffer xQuery = new StringBuffer();

		xQuery.append("for $a in collection('tig:///" + dataBaseName + "/" + query.getCollectionName() + "')");
		xQuery.append("let $document-uri := document-uri( $a )");

		if (query.hasCriteria()) {
			xQuery.append(" where " + query.getCriteria());
		}
		xQuery.append(" return $document-uri");

		return xQuery.toString();

	}

	private String generateInsertQuery(PersistanceObject po) {
		//keep CDATA sections of the inserted document intact
		StringBuffer xQuery = new StringBuffer("declare option preserve-cdata-sections 'true';");
		xQuery.append("tig:insert-document('tig:///" + dataBaseName + "/" + po.getCollectionName());
		if (po.hasDocumentName()) {
			xQuery.append("/" + po.getDocumentName());
		}
		xQuery.append("',");
		xQuery.append(XMLUtil.convertToString(po.getNode(), true) + ")");

		return xQuery.toString();

	}

	private String generateReplaceQuery(PersistanceObject po) {
		StringBuffer xQuery = new StringBuffer("declare option preserve-cdata-sections 'true';");

		StringBuffer theXmlPart = new StringBuffer(XMLUtil.convertToString(po.getNode(), true));

		//append document to XQuery
		if (po.hasDocumentName()) {
			xQuery
				.append("for $a in doc('tig:///"
					+ dataBaseName
					+ "/"
					+ po.getCollectionName()
					+ "/"
					+ po.getDocumentName()
					+ "')");
		} else {
			//no document name: select by the query criteria
			xQuery.append("for $a in collection('tig:///" + dataBaseName + "/" + po.getCollectionName() + "/')");
			if (!po.isQueryCriteriaEmpty()) {
				xQuery.append(" where " + po.getQuery().getCriteria());
			}
		}

		//append XmlPart to Xquery
		xQuery.append(" return tig:replace-document(document-uri( $a ), " + theXmlPart + ")");

		return xQuery.toString();

	}

	private String generateDeleteQuery(PersistanceObject po) {

		StringBuffer xQuery = new StringBuffer();
		//append document to XQuery
		if (po.hasDocumentName()) {
			xQuery.append("for $a in doc('tig:///" + dataBaseName + "/" + po.getCollectionName() + "/" + po.getDocumentName() + "')");
		} else {
			//no document name: select by the query criteria
			xQuery.append("for $a in collection('tig:///" + dataBaseName + "/" + po.getCollectionName() + "')");
			if (!po.isQueryCriteriaEmpty()) {
				xQuery.append(" where " + po.getQuery().getCriteria());
			}
		}//end if

		xQuery.append(" return tig:delete-document(document-uri( $a ))");

		return xQuery.toString();
	}

	private String generateDeleteQuery(Query query) {

		StringBuffer xQuery = new StringBuffer();

		xQuery.append("for $a in collection('tig:///" + dataBaseName + "/" + query.getCollectionName() + "')");

		if (query.hasCriteria()) {
			xQuery.append(" where " + query.getCriteria());
		}
		xQuery.append(" return tig:delete-document(document-uri( $a ))");

		return xQuery.toString();

	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#returnExecuteQueryStrings(java.lang.String)
	 */
	public List returnExecuteQueryStrings(String xquery) throws PersistanceException
	{

		Connection conn = null;
		Statement statement = null;
		ResultSet resultSet = null;
		List list = new ArrayList(5);

		try
		{
			conn = TLConnectionPool.getTLConnectionPool().borrowConnection();
			statement = conn.createStatement();
			statement.setQueryOption( QueryOption.XMLSPACE, "preserve" );
			resultSet = statement.execute( xquery );
			while( resultSet.next() )
			{
				list.add( resultSet.getString() );
			}
		}

		catch ( Exception ex )
		{
			log.error( "TL Exception: ", ex );
			throw new PersistanceException( ex );
		}
		finally
		{
			try
			{
				if ( resultSet != null )
					resultSet.close();
				if ( statement != null )
					statement.close();
				TLConnectionPool.getTLConnectionPool().returnConnection( conn );
			}
			catch ( Exception ex )
			{}
		}
		return list;
	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#returnExecuteQueryStrings(com.drabenix.eag.commons.persistence.Query)
	 */
	public List returnExecuteQueryStrings(Query qry) throws PersistanceException {
		return this.returnExecuteQueryStrings( generateQuery(qry) );
	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#findPersistObjectByObjectKey(com.drabenix.eag.commons.persistence.ObjectKey)
	 */
	public PersistanceObject findPersistObjectByObjectKey(ObjectKey objectKey)
		throws PersistanceException, FinderException
		{
		return this.findPersistObjectByQuery( objectKey.getQuery() );
	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#findPersistObjectByQuery(com.drabenix.eag.commons.persistence.Query)
	 */
	public PersistanceObject findPersistObjectByQuery(Query query) throws PersistanceException, FinderException {
		PersistanceObject retVal = null;
		String xquery = this.generateURIAndDocumentQuery( query );
		
		if( xquery != null ){
			List list = this.executeQuery( xquery );
			if ( list.isEmpty() ){
				throw new FinderException( "Not Find Record in Database" );
			}

			Node result = XMLUtil.parse((InputStream)list.get(0));
			
			//extract the URI and Documentname
			Node ndsResult = XMLUtil.getNode(result, "document/*");
			String documentUrl = XMLUtil.getValue(result, "uri");
			int lastIndex = documentUrl.lastIndexOf("/");
			String documentName = documentUrl.substring(lastIndex + 1);
			System.out.println(" documentName: " + documentName);
			
			if (PersistanceUtil.hasObjectKey(ndsResult)) {
								
				retVal = new DefaultStandardPersistObj(ndsResult,documentName);
			} else {
				retVal = new DefaultNonStandardPersistObj(ndsResult,query,documentName);
			}							
			return retVal; 
		}		
		return retVal;
	}


	/**
	 * find the PersistanceObject by colname and documenet Name
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#findPersistObjectByURI(java.lang.String, java.lang.String)
	 */
	public PersistanceObject findPersistObjectByURI(String colname, String documentName)
		throws PersistanceException,FinderException {
		
		PersistanceObject result = null;
		StringBuffer xQuery = new StringBuffer("doc('tig:///" + dataBaseName + "/" + colname + "/" + documentName + "')");

		List list = this.executeQuery( xQuery.toString() );
		if (list.isEmpty()){
			throw new FinderException( "Not Find Record in Database" );
		}
		
		Node ndsResult = XMLUtil.parse((InputStream)list.get(0));
				
		//setup PersistanceObject
		if (PersistanceUtil.hasObjectKey(ndsResult)) {
			result = new DefaultStandardPersistObj(ndsResult, documentName);
		} else {
			result = new DefaultNonStandardPersistObj(ndsResult, documentName);
		}

		return result;

	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#executeQuery(java.lang.String)
	 */
	public List executeQuery(String xquery)throws PersistanceException {

		InputStream stream = null;
		ResultSet resultSet = null;
		Connection conn = null;
		Statement statement = null;
		byte[] data = null;
		List arrayList = new ArrayList(5);
		System.out.println( " runQuery : " + xquery );
		try
		{
			conn = TLConnectionPool.getTLConnectionPool().borrowConnection();
			statement = conn.createStatement();
			statement.setQueryOption( QueryOption.XMLSPACE, "preserve" );
			resultSet = statement.execute( xquery );
			while( resultSet.next() )
			{
				//copy the stream result in data and then
				//create a new ByteArrayInputStream
				data = StreamHelper.copy(resultSet.getStream());
				stream = new ByteArrayInputStream(data);
				arrayList.add(stream);
						
			}

		}

		catch( Exception ex )
			{
				log.error( "TL Exception: ", ex );
				throw new PersistanceException( ex );
			}
			finally
			{
				try
				{
					if( resultSet != null )
						resultSet.close();
					if( statement != null )
						statement.close();
					TLConnectionPool.getTLConnectionPool().returnConnection( conn );
				}
				catch( Exception ex )
					{}
			}
		return arrayList; 
	}
	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#executeQuery(com.drabenix.eag.commons.persistence.Query)
	 */
	public List executeQuery(Query qry) throws PersistanceException {
		String xquery = this.generateQuery( qry );
		return this.executeQuery( xquery );

	}
	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#executeDocumentURIQuery(com.drabenix.eag.commons.persistence.Query)
	 * 
	 */
	public List executeDocumentURIQuery(Query query) throws PersistanceException {
		String xquery = this.generateDocumentURIQuery(query);
		return returnExecuteQueryStrings( xquery );
	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#executeMaxIdQuery(java.lang.String)
	 */
	public long executeMaxIdQuery(String colName) throws PersistanceException {
		return this.executeMaxQuery( colName, "*/@Id" );
	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#executeMaxQuery(java.lang.String, java.lang.String)
	 */
	public long executeMaxQuery(String colName, String xpath) throws PersistanceException {
		ResultSet resultSet = null;
		Connection conn = null;
		Statement statement = null;
		String xquery = null;
		long i = 0;

		try
		{
			conn = TLConnectionPool.getTLConnectionPool().borrowConnection();
			statement = conn.createStatement();
			statement.setQueryOption( QueryOption.XMLSPACE, "preserve" );
			xquery = "max( collection('tig:///" + dataBaseName +"/" + colName + "')/" + xpath + ")";

			resultSet = statement.execute( xquery );

			while( resultSet.next() )
			{
				i = (long) resultSet.getFloat();
			}
		}

		catch( Exception ex )
			{
				log.error( "TL Exception: ", ex );
				throw new PersistanceException( ex );
			}
			finally
			{
				try
				{
					if( resultSet != null )
						resultSet.close();
					if( statement != null )
						statement.close();
					TLConnectionPool.getTLConnectionPool().returnConnection( conn );
				}
				catch( Exception ex )
					{}
			}
		return i;
	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#executeCountQuery(java.lang.String)
	 */
	public int executeCountQuery(String colName) throws PersistanceException {
		ResultSet resultSet = null;
		Connection conn = null;
		Statement statement = null;
		String xquery = null;
		int i = 0;

		try
		{
			conn = TLConnectionPool.getTLConnectionPool().borrowConnection();
			statement = conn.createStatement();
			statement.setQueryOption( QueryOption.XMLSPACE, "preserve" );
			xquery = "count( collection('tig:///" + dataBaseName + "/" + colName + "') )";

			resultSet = statement.execute( xquery );

			while( resultSet.next() )
			{
				i = resultSet.getInt();
			}
		}

		catch( Exception ex )
			{
				log.error( "TL Exception: ", ex );
				throw new PersistanceException( ex );
			}
			finally
			{
				try
				{
					if( resultSet != null )
						resultSet.close();
					if( statement != null )
						statement.close();
					TLConnectionPool.getTLConnectionPool().returnConnection( conn );
				}
				catch( Exception ex )
					{}
			}
		return i;
	}

	/**
	 * Executes the xquery.
	 * 
	 * 
	 * @param xquery
	 * @throws PersistanceException
	 */
	public void executeUpdate( String xquery ) throws PersistanceException
	{

		Connection conn = null;

		try
		{
			conn = TLConnectionPool.getTLConnectionPool().borrowConnection();
			executeUpdate( conn, xquery );
		}
		catch( Exception ex )
		{
			log.error( "TL Exception: ", ex );
			throw new PersistanceException( ex );
		}
		finally
		{
			try
			{
				TLConnectionPool.getTLConnectionPool().returnConnection( conn );
			}
			catch( Exception ex )
			{}
		}
	}

	/**
	 * Executes the xquery with the given connnection to the database.
	 * NOTE: This method does not close the connection that is passed to it.
	 * 
	 * @param conn
	 * @param xquery
	 * @throws PersistanceException
	 */
	public void executeUpdate( Connection conn, String xquery ) throws PersistanceException
	{

		Statement statement = null;

		try
		{
			statement = conn.createStatement();
			statement.setQueryOption( QueryOption.XMLSPACE, "preserve" );
			statement.executeUpdate( xquery );
		}
		catch( XQLException ex )
		{
			log.error( "TL Exception: ", ex );
			throw new PersistanceException( ex );
		}
		finally
		{
			try
			{
				// Close the statement if opened.
				if( statement != null )
					statement.close();
			}
			catch( Exception ex )
			{}
		}
	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#insertQuery(com.drabenix.eag.commons.persistence.PersistanceObject)
	 */
	public void insertQuery(PersistanceObject pObject) throws PersistanceException {

		List list = this.returnExecuteQueryStrings( this.generateInsertQuery( pObject ) );
		if(!pObject.hasDocumentName() && !list.isEmpty())
		{
			// Save the document name to the pObject.
			String documentUrl =(String) list.get(0);			
			int lastIndex = documentUrl.lastIndexOf("/");	
			String documentName = documentUrl.substring(lastIndex + 1);
			AbstractPersistanceObject object = (AbstractPersistanceObject) pObject;
			object.setDocumentName( documentName );		
		}
	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#insertQuery(com.drabenix.tlapi.xql.Connection, com.drabenix.eag.commons.persistence.PersistanceObject)
	 * This method does not set the document name on the persistance object.
	 */
	public void insertQuery(Connection conn, PersistanceObject pObject) throws PersistanceException
	{
		System.out.println("We are not setting Document name to the persistance object.");
		this.executeUpdate(conn, this.generateInsertQuery( pObject ));
	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#replaceQuery(com.drabenix.eag.commons.persistence.PersistanceObject)
	 */
	public void replaceQuery(PersistanceObject pObject) throws PersistanceException {

		this.executeUpdate( this.generateReplaceQuery( pObject ) );
	}

	/**
	 * The method to do the replace action with an existing connection to the database.
	 * NOTE: This method does not close the connection that is passed to it.
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#replaceQuery(com.drabenix.tlapi.xql.Connection, com.drabenix.eag.commons.persistence.PersistanceObject)
	 */
	public void replaceQuery(Connection conn, PersistanceObject pObject) throws PersistanceException
	{
		this.executeUpdate( conn, this.generateReplaceQuery( pObject ) );
	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#deleteQuery(com.drabenix.eag.commons.persistence.PersistanceObject)
	 */
	public void deleteQuery(PersistanceObject pObject) throws PersistanceException {

		this.executeUpdate( this.generateDeleteQuery( pObject ) );

	}

	/**
	 * Uses an existing connection to the database to do the delete
	 * NOTE: This method does not close the connection that is passed to it.
	 * 
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#deleteQuery(com.drabenix.tlapi.xql.Connection, com.drabenix.eag.commons.persistence.PersistanceObject)
	 */
	public void deleteQuery(Connection conn, PersistanceObject pObject) throws PersistanceException
	{
		this.executeUpdate( conn, this.generateDeleteQuery( pObject ) );
	}

	/**
	 * Deletes by query objectKey. 
	 * 
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#deleteQuery(com.drabenix.eag.commons.persistence.ObjectKey)
	 */
	public void deleteQuery(ObjectKey objectKey) throws PersistanceException {
		this.executeUpdate( this.generateDeleteQuery( objectKey.getQuery() ) );
	}

	/**
	 * Uses an existing connection to the database to do the delete
	 * NOTE: This method does not close the connection that is passed to it.
	 * 
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#deleteQuery(com.drabenix.tlapi.xql.Connection, com.drabenix.eag.commons.persistence.ObjectKey)
	 */
	public void deleteQuery(Connection conn, ObjectKey objectKey) throws PersistanceException
	{
		this.executeUpdate( conn, this.generateDeleteQuery( objectKey.getQuery() ) );
	}

	/**
	 * @see com.drabenix.eag.commons.persistence.QueryRunner#close()
	 */
	public void close() {
	}

}
