package com.drabenix.eag.esb.translator;

import com.drabenix.eag.esb.model.Payload;
import com.drabenix.eag.esb.workflow.model.Namespace;
import com.drabenix.eag.esb.workflow.model.Translator;
import com.drabenix.eag.esb.workflow.model.XPathContextInfo;
import com.drabenix.eag.xquery.StandaloneXQuery;
import com.drabenix.eag.xquery.StandaloneXQueryFactory;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Tests a loop condition, given as an XPath expression, against a context string by wrapping the
 * expression in a predicate of a small XQuery. evaluateLoopContext classifies the context through
 * Payload, adds namespace declarations from the Translator for XML contexts, and delegates to
 * applyConditionalXPath. That method builds the query, binds the input, and returns the engine's
 * boolean. Namespaces are only declared when the instance was built with a Translator.
 */
public class XPathEvaluator {
	private static final Logger log = Logger.getLogger(XPathEvaluator.class);
	private Translator translator = null;
 
    public XPathEvaluator(Translator translator){
    	this.translator    = translator;
    }
    
    public  XPathEvaluator(){	 
    }
    
    /**
     * A null Context makes the Payload constructor throw IllegalArgumentException. Well-formed XML
     * is tested as it is, with the translator's namespaces declared. Other text is tested inside a
     * <payload type="SIMPLE"> wrapper.
     */
    public boolean evaluateLoopContext(String Context, String conditionalExpression) throws XlatorException{
    	String  nsDeclaration = "";
		if ((conditionalExpression == null) ||
			(conditionalExpression.length() == 0)){
			throw new XlatorException("XPath Expression value" +
				       						" should not be NULL");	
		}
        Payload payload = new Payload(Context);
        if (payload.isXMLPayload()){
        	// The declarations are placed before the query prolog, so prefixes used in the
        	// expression resolve.
        	nsDeclaration = (translator == null) ? "" : declareNamespace();
        	return applyConditionalXPath(nsDeclaration, payload.getContent().toString(), conditionalExpression);
        }else if (payload.isSimplePayload()){
        	// Simple text becomes <payload type="SIMPLE">text</payload>, so an expression such as
        	// payload = 'done' tests that text.
        	String inputXML = payload.toXMLString();
        	return applyConditionalXPath("", inputXML, conditionalExpression);
        }else if (payload.isNULLPayload()){
        	throw new XlatorException
		     (new StringBuffer("Can't apply Conditional XPath:")
				     .append(conditionalExpression)
				     .append(" on NULL Payload Type").toString());
        }else{
        	return false;
        }
        
	}
    
	/**
	 * A null xpath throws NullPointerException at startsWith before any XQuery work. Any failure
	 * to build, bind or run the query is rethrown as XlatorException.
	 */
	public static boolean applyConditionalXPath(String nsdeclaration, String inputXml, String xpath) throws XlatorException{
		String xpathExpression = null; 
		if (!(xpath.startsWith("/"))){
			// A leading slash is added so the expression starts from the document root. For
			// example, Loop/status = 'true' becomes /Loop/status = 'true'.
			xpathExpression = new StringBuffer("/").append(xpath).toString();
		}else{
			xpathExpression = xpath; 
		}
		String xquery = new StringBuffer(String.valueOf(nsdeclaration))
		   .append(" declare variable $inputXml as node() external; ")
		   .append("let $response := if ($inputXml[")
		   .append(xpathExpression)
		   .append("]) ")
		   .append("then 'true' else 'false' return $response ").toString(); 
		try {
		    StandaloneXQuery stdXqueryEngine = StandaloneXQueryFactory.getStandaloneXQuery(xquery);
		    stdXqueryEngine.bindNodeVariable("inputXml", inputXml);
		    return stdXqueryEngine.getBoolean();
		} catch (Exception e) {
			throw new XlatorException(e);
		}
	}
	  
	/**
	 * Builds one namespace declaration per entry that passes validate(); the result is empty when
	 * there is no list. It needs translator set, which the no-arg constructor does not do, so
	 * evaluateLoopContext calls it only with a translator.
	 */
	private String declareNamespace(){
		XPathContextInfo xpathContextInfo = this.translator.getXpathContextInfo();
		StringBuffer strBfr = new StringBuffer();
		if (xpathContextInfo.hasNamespaceList()){
			List nsList = xpathContextInfo.getNamespaceList();
			for (int i=0; i<nsList.size(); i++){
			    Namespace ns = (Namespace)nsList.get(i);
			    if (ns.validate()){
			    	// For example, prefix a with url u gives declare namespace a= 'u'; and entries
			    	// that fail validate() are skipped.
			    	strBfr.append(new StringBuffer(" declare namespace ")
					           .append(ns.getPrefix())
					           .append("= '")
					           .append(ns.getUrl())
					           .append("'; ").toString());
			    } 
			}
		}
		return strBfr.toString();
	} 
	
	public static void main(String args[])  {
		// Demonstrates a false result. /Loop/status = 'true' fails against a status of false, so
		// false is printed. If evaluation throws, the initial true is printed after the stack
		// trace.
		String condition = "Loop/status = 'true'";
		String contextForCondition = "<Loop><status>false</status></Loop>";
		new Payload(contextForCondition); 
		// Built without a translator, so no namespace declarations are added.
		XPathEvaluator xp = new XPathEvaluator();
		boolean status = true;
		try {
			status = xp.evaluateLoopContext(contextForCondition, condition);
		} catch (XlatorException e) {
			e.printStackTrace();
		} 
		System.out.println(status);
	}
}
