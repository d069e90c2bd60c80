package com.drabenix.eag.commons.persistence;

public interface Query
{

    /**
     * Return the criteria for the run the query. For example
     * criteria could be [EXBExpressionRepositoryXmlDtd:boolean_expression_DT/@Id=1198011].
     * 
     * 
     * @return String
     */
    String getCriteria();

    /**
     * return the name of the collection that the criteria is query for. For example
     * Expression.
     * 
     * 
     * @return String
     */
    String getCollectionName();

    /**
     * return true if a criteria is associated with the query. false if no criteria is associated with
     * the query.
     * 
     * 
     * @return boolean
     */
    boolean hasCriteria();
}
