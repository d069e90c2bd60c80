package com.drabenix.eag.commons.persistence;

import org.w3c.dom.Node;

public interface PersistanceObject
{

    public ObjectKey getObjectKey();

    public Node getNode();

    public String getDocumentName();

    public boolean hasDocumentName();

    public String getCollectionName();

    public boolean isStandardPersistObj();

    public boolean isQueryCriteriaEmpty();

    public Query getQuery();

    /**
     * Insert the PersistanceObject into the database
     * 
     * 
     */
    public boolean save() ;

    /**
     * Remove the PersistanceObject from the database
     * 
     * 
     */
    public boolean remove() ;
}
