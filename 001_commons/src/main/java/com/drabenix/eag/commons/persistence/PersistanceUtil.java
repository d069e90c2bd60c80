package com.drabenix.eag.commons.persistence;

import com.drabenix.eag.commons.xml.XMLUtil;

import org.w3c.dom.Node;

public class PersistanceUtil
{

    public static boolean store( Node theNode, String documentName )
    {
        try
        {
            if ( hasObjectKey( theNode ) )
            {
                DefaultStandardPersistObj.createPersistanceObject( theNode, documentName );
            }
            else
            {
                DefaultNonStandardPersistObj.createPersistanceObject( theNode, documentName );
            }
            return true;
        }
        catch ( CreateException e )
        {
            return false;
        }
    }

    public static boolean store( Node theNode )
    {
        return store( theNode, null );
    }

    public static ObjectKey getObjectKey( Node node )
    {
        if ( hasObjectKey( node ) )
        {
            String id = XMLUtil.getValue( node, "@Id" );
            String collectionName = XMLUtil.getValue( node, "@ObjectType" );
            return new ObjectKey( collectionName, Long.parseLong( id ) );
        }
        return null;
    }

    public static boolean hasObjectKey( Node theNode )
    {
        return ( XMLUtil.getValue( theNode, "@Id" ) != null )
            && ( XMLUtil.getValue( theNode, "@ObjectType" ) != null );
    }

}
