/*
 * Wraps a message body as one of three kinds, XML, plain text or the shared null payload, and
 * converts it to and from a <payload type="..."> element. The String constructor picks the kind by
 * testing whether the text is well-formed XML. getObject reverses toXMLString by reading the type
 * attribute with an XQuery and then passing the text back through that constructor.
 */
package com.drabenix.eag.esb.model;

import com.drabenix.eag.XMLString;
import com.drabenix.eag.xquery.StandaloneXQuery;
import com.drabenix.eag.xquery.StandaloneXQueryFactory;

public class Payload {
	public static String SIMPLE_PAYLOAD_TYPE = "SIMPLE";
	public static String XML_PAYLOAD_TYPE = "XML";
	public static String NULL_PAYLOAD_TYPE = "NULL";
	public static String UNKNOWN_PAYLOAD_TYPE = "UNKNOWN_PAYLOAD_TYPE";
	
	
	/**
	 * One shared instance with null content and type NULL. isNULLPayload tests the type, so
	 * callers need not compare references.
	 */
	private static Payload nullPayload = new Payload();  
	private Object content;
	private String type;
	
	private Payload(){
		this.type = NULL_PAYLOAD_TYPE;
	}
	
	public Payload(XMLString xml){
	   if (xml == null){
		   throw new IllegalArgumentException("Payload Should not be NULL");
	   }
	   this.content = xml;
	   this.type = XML_PAYLOAD_TYPE;
	}
	
	public Payload(String str){
	   if (str == null){
		   throw new IllegalArgumentException("Payload Should not be NULL");
	   }
	   // For example, "<a/>" is stored as an XMLString of type XML, and text that isWellFormed
	   // rejects stays a plain String of type SIMPLE.
	   if (XMLString.isWellFormed(str)){
		   this.content = new XMLString(str);
		   this.type = XML_PAYLOAD_TYPE;
	   }else{
	       this.content = str;
	       this.type = SIMPLE_PAYLOAD_TYPE;
	   }
    }
	
	public Object getContent(){
		return this.content;
	}
	public boolean isNULLPayload(){
		return NULL_PAYLOAD_TYPE.equalsIgnoreCase(type);
	}
	
	public boolean isSimplePayload(){
		return SIMPLE_PAYLOAD_TYPE.equalsIgnoreCase(type);
	}
	
	public boolean isXMLPayload(){
		return XML_PAYLOAD_TYPE.equalsIgnoreCase(type);
	}
	
	public String getType(){
		return this.type;
	}
	
	public String toXMLString(){
		StringBuffer buff = new StringBuffer();
		buff.append("<payload type=\"");
		buff.append(this.type);
		buff.append("\">");
		if (this.content != null){
		     // Content is inserted unescaped, so XML content becomes child elements and simple
		     // text becomes the element's text.
		     buff.append(this.content.toString());
		}
		buff.append("</payload>");
		return buff.toString();
	}
	
	public static Payload getNULLPayload(){
		return nullPayload;
	}
	
	public static Payload getObject (XMLString xml) throws Exception {
		StringBuffer xquery = new StringBuffer("declare variable $inputXml as node() external; ");
		xquery.append("let $i := $inputXml/descendant-or-self::*[1]");
		xquery.append("  return ");
		xquery.append("  if($i/@type = 'XML') then (  $i/*  ) ");
		xquery.append("  else if($i/@type = 'SIMPLE') then  ( data($i)  )");
		xquery.append("  else if($i/@type = 'NULL') then ( data($i/@type) )");
		// Any other type attribute raises an XQuery error, which getString passes on as an
		// exception.
		xquery.append("  else  ( fn:error('UNKNOWN_PAYLOAD_TYPE') ) ");
		StandaloneXQuery stdXquery = StandaloneXQueryFactory.getStandaloneXQuery(xquery.toString());
		stdXquery.bindNodeVariable("inputXml", String.valueOf(xml));
		String xmlContent = stdXquery.getString();
		// The NULL branch returns the attribute text itself, so a SIMPLE payload whose text is
		// exactly NULL also comes back as the shared null payload.
		if (xmlContent.equals(NULL_PAYLOAD_TYPE)){
		   return Payload.getNULLPayload();	
		}
        // The kind is chosen again here. For example, SIMPLE text abc comes back SIMPLE, while
        // SIMPLE text that is well-formed XML comes back as XML.
        return new Payload(xmlContent);
	}
}
