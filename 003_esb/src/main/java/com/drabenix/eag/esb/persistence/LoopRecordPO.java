/*
 * Stores and updates loop records as XML documents in the LoopRecord collection through XQuery
 * strings run by BasePO. insertLoopRecord serializes a DOM node and inserts it using a pooled
 * connection. find and the two update methods locate a document by its root element's id
 * attribute, and the update methods replace one field's text. getUniqueLoopID asks a server-side
 * module for a fresh id to use as that attribute.
 */
package com.drabenix.eag.esb.persistence;

import com.drabenix.eag.XMLString;
import com.drabenix.eag.commons.persistence.FinderException;
import com.drabenix.eag.commons.persistence.PersistanceException;
import com.drabenix.eag.commons.persistence.pool.TLConnectionPool;
import com.drabenix.eag.commons.xml.XMLUtil;
import com.drabenix.tlapi.xql.Connection;

import java.util.List;

import org.w3c.dom.Node;

public class LoopRecordPO extends BasePO {
	private static final String LOOP_RECORD_COLLECTION = "LoopRecord";
	public LoopRecordPO(String dbName) {		
		super(dbName);
	}

	@Override
	public String getCollectionName() {
		return LOOP_RECORD_COLLECTION;
	} 
	
	   
	/**
	 * The id comes from the first string the query returns. An empty result makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	public String getUniqueLoopID() {
		StringBuffer queryBuff = new StringBuffer(
			"import module namespace gn = 'xquery:modules:util';");
		queryBuff.append(" gn:create-unique-id()");
		System.out.println(queryBuff.toString());
		List result = null;
		try {
			result = this.getStrings(queryBuff.toString());
		} catch (PersistanceException e) {
			// The checked exception is wrapped as unchecked, so callers do not declare it.
			throw new RuntimeException(" Unique loop id can't be created ", e);
		}
		
	   return (String) result.get(0);
	} 
	
	public boolean insertLoopRecord(Node loopNode) 
	  throws PersistanceException {
	   String LoopDocStr = XMLUtil.convertToString(loopNode);
	   System.out.println(LoopDocStr);
	   // Drops the first 38 characters of the serialized node before inserting it. Text shorter
	   // than 38 characters throws StringIndexOutOfBoundsException, outside the try block below.
	   LoopDocStr = LoopDocStr.substring(38, LoopDocStr.length());
	   Connection conn = null;
	   List results = null;
		try {
			conn = TLConnectionPool.getTLConnectionPool().borrowConnection();
			results = insert(conn, new XMLString(LoopDocStr));

		} catch (Exception e) {
			throw new PersistanceException(e);
		} finally {
			try {
				// Runs even when the insert fails. Errors from returning the connection are
				// ignored so they cannot hide the insert's own exception.
				TLConnectionPool.getTLConnectionPool().returnConnection(conn);
			} catch (Exception e) {
			}
		}
		// results is only non-null here if insert returned, because any failure has already
		// thrown. A non-empty list counts as success.
		if (!results.isEmpty()) {
			return true;
		} else {
			return false;
		}
     }
	
	public XMLString find(String loopId) throws FinderException, PersistanceException {
		if (loopId != null && !loopId.trim().equals("")) {
		   StringBuffer queryBuff = new StringBuffer("collection('");
		   queryBuff.append(this.getDataBaseURL());
		   queryBuff.append("')/*[@id = '");
		   queryBuff.append(escapeLiteral(loopId));
		   queryBuff.append("']");

		   List result = this.getStrings(queryBuff.toString());
		   if (!result.isEmpty()) {
			// When several documents share the id, only the first one returned is used.
			return new XMLString((String)result.get(0));
		   } else {
			throw new FinderException(
				new StringBuffer(" Unable to fetch record for loopId: ")
				.append(loopId).toString());
		   }
		} else {
		    throw new IllegalArgumentException(
			new StringBuffer("loopId : ").append(loopId).append(" should not be NULL or Empty.").toString());
		}
	} 
	
	public void updateCurrentCounterValue(int currentCounterValue, String loopId) 
	 throws Exception {
	    StringBuffer xquery = new StringBuffer();
	    xquery.append("update ");
	    xquery.append(new StringBuffer(" for $a in collection('").append(this.getDataBaseURL()).append("') where $a/*[@id = '").toString());
	    xquery.append(escapeLiteral(loopId)); 
	    // Every counterCurrentValue element anywhere in the matching document gets the new text.
	    // For example, 3 is written as '3'.
	    xquery.append("'] replace value of $a//counterCurrentValue with '");
	    xquery.append(currentCounterValue);
	    xquery.append("' ");
	    this.update(xquery.toString());
	}
	public void updateContextForCondition(String contextForCondition, String loopId) 
	throws Exception {
	   StringBuffer xquery = new StringBuffer();
	   xquery.append("update ");
	   xquery.append(new StringBuffer(" for $a in collection('").append(this.getDataBaseURL()).append("') where $a/*[@id = '").toString());
	   xquery.append(escapeLiteral(loopId)); 
	   xquery.append("'] replace value of $a//contextForCondition with '");
	   // The context may hold XML text with apostrophes or entity references, so it is escaped
	   // like the id.
	   xquery.append(escapeLiteral(contextForCondition));
	   xquery.append("' ");
	   this.update(xquery.toString());
	}

	// Escapes ampersands and doubles apostrophes so the value stays, as it is, inside a
	// single-quoted XQuery string literal
	private static String escapeLiteral(String value) {
		// For example, it's becomes it''s and A &amp; B becomes A &amp;amp; B. Null is passed
		// through, and the caller then appends it as the text null.
		return value == null ? null : value.replace("&", "&amp;").replace("'", "''");
	}
	
	public static void main(String[] args) {
	    throw new Error("Unresolved compilation problem: \n\tThe method getLoopRecordPO() is undefined for the type PersistenceFactory\n");
	}
}
