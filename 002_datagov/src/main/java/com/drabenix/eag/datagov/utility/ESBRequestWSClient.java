/*
 * Starts a workflow process on the ExbWebServices SOAP service at a fixed localhost endpoint,
 * using the Axis-generated locator, and returns the instance id the service assigns. The payload
 * string is parsed, wrapped as the only element of an XMLFragment, and sent with the process id
 * and a null version.
 */
package com.drabenix.eag.datagov.utility;

import com.drabenix.eag.commons.xml.XMLUtil;
import com.drabenix.exb.services.ExbWebServices;
import com.drabenix.exb.services.ExbWebServicesServiceLocator;
import com.drabenix.exb.services.InvalidProcessId;
import com.drabenix.exb.services.InvalidVersionId;
import com.drabenix.exb.services.ProcessRequest;
import com.drabenix.exb.services.ProcessResponse;
import com.drabenix.exb.services.XMLFragment;

import java.net.URL;

import org.apache.axis.message.MessageElement;
import org.w3c.dom.Element;

public class ESBRequestWSClient {
	public static String invokeWorkflowProcess(String processId,
			String payload) throws Exception, InvalidProcessId,
			InvalidVersionId {

		String endpointURL = "http://localhost:8080/esbconsole/services/ExbWebServices";
		ExbWebServicesServiceLocator locator = new ExbWebServicesServiceLocator();
		ExbWebServices exbWebServices = locator
				.getExbWebServices(new URL(endpointURL));

		String version = null;
		ProcessRequest processReq = new ProcessRequest();
		XMLFragment xmlFragObj = new XMLFragment();

		MessageElement[] msgElementArray = new MessageElement[1];
		// The cast requires XMLUtil.parse to return an Element for this payload; any other result
		// throws ClassCastException.
		MessageElement msgElement = new MessageElement(((Element) XMLUtil
				.parse(payload)));
		msgElementArray[0] = msgElement;
		xmlFragObj.set_any(msgElementArray);		
		processReq.setVersion(version);
		processReq.setProcessId( processId );
        System.out.println("ESB Response Instance Id ::"+  processId);
        
		processReq.setPayload(xmlFragObj);
		// Nothing is caught here, so exceptions from parsing, the locator or this call reach the
		// caller.
		ProcessResponse processResponseObj = exbWebServices
				.startProcess(processReq);
		System.out.println("ESB Response Instance Id ::"+  processResponseObj.getInstanceId());
	
		return processResponseObj.getInstanceId();
	}
}
