package com.drabenix.eag.commons.persistence;

public class QueryRunnerFactory
{
    private static QueryRunnerFactory instance;

    private QueryRunnerFactory()
    {
        super();
    }

    /**
     * 
     * 
     * @param dbName
     * @return QueryRunner
     */
    public QueryRunner getQueryRunner( String dbName )
    {
        return new TLQueryRunner( dbName );
    }

    public QueryRunner getDefaultQueryRunner()
    {
        return new TLQueryRunner();
    }

    public static synchronized QueryRunnerFactory getInstance()
    {
        if ( instance == null )
        {
            instance = new QueryRunnerFactory();
        }
        return instance;
    }

}
