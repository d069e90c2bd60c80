package com.drabenix.eag.commons;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.AxisEngine;
import org.apache.axis.MessageContext;
import org.apache.axis.server.AxisServer;
import org.apache.axis.utils.Admin;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Class AxisDeployUtil Description: Class to deploy Webservice('s) to
 * Appserver.
 * 
 */
public class AxisDeployUtil {

	private static final Logger log = Logger.getLogger(AxisDeployUtil.class);

	/**
	 * Deploys the web service(s) described by a wsdd document through the
	 * Axis Admin API.
	 * 
	 * @param wsddStream
	 *            server-config.wsdd content
	 * @throws Exception
	 *             Deployment of a service failed for whatever reason
	 */
	public static void deployServerWSDD(InputStream wsddStream)
			throws Exception {

		/*
		 * Following steps are done to deploy the webservice. 1. Create w3c Doc
		 * object from wsdd input stream. 2. Create axis Admin object. 3. Create
		 * Axis message context object which takes AxisEngine as the constructor
		 * param 4. Process the admin operations
		 */

		// STEPS 1, 2.
		// step 1 : Parse the input wsdd file and pass the DOM element.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness keeps the namespace URIs of the wsdd elements, which a non-aware
		// parser would leave out.
		dbf.setNamespaceAware(true);
		dbf.setValidating(false);
		dbf.setIgnoringComments(true);
		// no DTDs or external entities in the wsdd document
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		// The stream is read but never closed here, so the caller owns it. Parse errors, including
		// any DOCTYPE refused by the feature above, leave this method as exceptions before
		// anything is deployed.
		Document doc = db.parse(wsddStream);
		Admin axisAdmin = new Admin();

		// STEP 3,4
		AxisEngine engine = AxisServer.getServer(null);

		// The context binds the admin call to the server engine obtained above, so the deployment
		// changes that engine's configuration.
		MessageContext msgContext = new MessageContext(engine);

		// Any failure inside Admin propagates unchanged. A caller deploying several documents
		// keeps whatever earlier calls already deployed.
		axisAdmin.process(msgContext, doc.getDocumentElement());

	}

	private void deployWebserviceApp() {

		InputStream vpbTestWSDDStream = null;
		InputStream repairOrderWSDDStream = null;

		if (vpbTestWSDDStream == null || repairOrderWSDDStream == null) {
			log.error("Unable to deploy Application Webservice!");
			throw new RuntimeException(
					"Unable to deploy Application Webservice! WSDD resource not found.");

		}

		try {
			deployServerWSDD(vpbTestWSDDStream);
			deployServerWSDD(repairOrderWSDDStream);

			log.info("Application Webservices are deployed!");

		} catch (Exception e) {
			log.error("Unable to deploy Application Webservice!", e);
			throw new RuntimeException(
					"Unable to deploy Application Webservice!", e);
		}

	}

	private void deployWebservice() {
		InputStream wsddStream = null;

		if (wsddStream == null) {
			log.error("Unable to deploy EXB Webservice!");
			throw new RuntimeException(
					"Unable to deploy EXB Webservice! WSDD resource not found.");

		}// end of if ( wsddStream == null ) {

		try {
			deployServerWSDD(wsddStream);

			log.info("EXB Webservices are deployed!");

		} catch (Exception e) {
			log.error("Unable to deploy EXB Webservice!", e);
			throw new RuntimeException("Unable to deploy EXB Webservice!", e);
		}
	}

} // end AxisDeployUtil
