package com.drabenix.eag.commons.persistence;

public class QueryImpl implements Query
{

    private String theCollectionName = "";
    private String theCriteria       = "";

    public QueryImpl( String colName )
    {
        this( colName, null );
    }

    public QueryImpl( String colName, String criteria )
    {
        theCollectionName = colName;
        theCriteria = criteria;
    }

    /**
     * @see com.drabenix.eag.commons.persistence.Query#getCriteria()
     */
    public String getCriteria()
    {
        return theCriteria;
    }

    /**
     * @see com.drabenix.eag.commons.persistence.Query#getCollectionName()
     */
    public String getCollectionName()
    {
        return theCollectionName;
    }

    public boolean hasCriteria()
    {
        return theCriteria != null && theCriteria.trim().length() > 0;
    }

}
