package com.drabenix.eag.commons.persistence;

public class PersistanceException extends Exception
{

    /**
     * Constructor for PersistanceException.
     */
    public PersistanceException()
    {
        super();
    }

    /**
     * Constructor for PersistanceException.
     * @param arg0
     */
    public PersistanceException( String arg0 )
    {
        super( arg0 );
    }

    /**
     * Constructor for PersistanceException.
     * @param arg0
     */
    public PersistanceException( Throwable arg0 )
    {
        super( arg0 );
    }

    /**
     * Constructor for PersistanceException.
     * @param s
     * @param e
     */
    public PersistanceException( String s, Throwable e )
    {
        super( s, e );
    }
}
