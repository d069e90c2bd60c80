/*
 * Prints a change-request payload to standard output for inspection: the current and proposed
 * DataElement, each affected computation model, and each governance history decision. Values are
 * read with XMLUtil path expressions relative to the payload node. For the two lists, the paths
 * are relative to each item of the NodeList that XMLUtil returns. The main method feeds it a fixed
 * sample payload so the printed layout can be checked.
 */
package com.drabenix.eag.datagov.utility;

import com.drabenix.eag.commons.xml.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HumanInteraction {
	
	/**
	 * The payload node must have CurrentData, ProposedData, AffectedComputationModels and
	 * DataGovernanceHistory beneath it, because every path below starts from this node.
	 */
	public static void test( Node payload)
	{
		XMLUtil.convertToString(payload);

		System.out.println(" \n CurrentData::  ");
		// The @type step reads the DataElement's type attribute; the next two lines read the text
		// of its child elements.
		System.out.println("  \t Type::  " + XMLUtil.getValue(payload, "CurrentData/DataElement/@type" ));
		System.out.println("  \t Percentage::  " + XMLUtil.getValue(payload, "CurrentData/DataElement/Percentage" ));
		System.out.println("  \t TriggerAmount::  " + XMLUtil.getValue(payload, "CurrentData/DataElement/TriggerAmount" ));
		
		
		// ProposedData is read with the same three paths as CurrentData, so the two blocks line up
		// value for value for comparison.
		System.out.println(" \n ProposedData::  ");
		System.out.println("  \t Type::  " + XMLUtil.getValue(payload, "ProposedData/DataElement/@type" ));
		System.out.println("  \t Percentage::  " + XMLUtil.getValue(payload, "ProposedData/DataElement/Percentage" ));
		System.out.println("  \t TriggerAmount::  " + XMLUtil.getValue(payload, "ProposedData/DataElement/TriggerAmount" ));
		
		System.out.println(" \n Affected Computation Models::  ");
		// The result of getNode is cast to NodeList; any other return type would throw
		// ClassCastException here.
		NodeList commodel = (NodeList) XMLUtil.getNode(payload, "AffectedComputationModels");
				
				
				
				
				
				// Every model of the list is printed.
				for (int i = 0; i < commodel.getLength(); i++)  
				{
				// Each path here is evaluated against the current model item, not against the
				// whole payload.
				System.out.println("\n \t \t Model::  " + XMLUtil.getValue(commodel.item(i), "Name"));
				System.out.println(" \t \t LineOfBusiness::  " + XMLUtil.getValue(commodel.item(i), "LineOfBusiness"));
				System.out.println(" \t \t ImpactOfChange::  " + XMLUtil.getValue(commodel.item(i), "ImpactOfChange"));
				// The owner's name and email are joined as Name(Email).
				System.out.println(" \t \t Contact::  " + XMLUtil.getValue(commodel.item(i), "Owner/Name") + "(" + XMLUtil.getValue(commodel.item(i), "Owner/Email") + ")");
				}
				System.out.println(" \n Data Governance History::  ");
				// Cast to NodeList the same way as the model list above.
				NodeList dghistory = (NodeList) XMLUtil.getNode(payload, "DataGovernanceHistory");
				
	   System.out.println(dghistory.getLength());
	
			// Every history entry is printed; the count printed above limits the loop.
			for (int i = 0; i < dghistory.getLength(); i++) 
				{
				// Timestamp, EmployeeName and Comments are child elements, while the decision
				// value is an attribute, hence the @ form below.
				System.out.println("\n \t \t TimeStamp::  " + XMLUtil.getValue(dghistory.item(i), "Timestamp"));
				System.out.println(" \t \t Commented By::  " + XMLUtil.getValue(dghistory.item(i), "EmployeeName"));
				// @value is the decision attribute, for example Approve or Escalate in the sample.
				System.out.println(" \t \t Decision::  " + XMLUtil.getValue(dghistory.item(i), "@value"));
				System.out.println(" \t \t Comments::  " + XMLUtil.getValue(dghistory.item(i), "Comments"));
				}
	
}
/**
 * Runs test on a fixed sample so the output can be checked without a live request.
 */
public static void main (String[] arg)
{
	
	// The sample changes Percentage from 8 to 10 and leaves TriggerAmount at 250. It lists twelve
	// ComputationModel entries across Marketing, Finance, Sales and IT, and six Decision entries,
	// four of type DataSteward and two of type DataCaptain. The Requestor fields are empty.
	String str = "<Payload><CurrentData><DataElement type='ProductDiscount' id='2'><Percentage>8</Percentage><TriggerAmount>250</TriggerAmount></DataElement></CurrentData>" +
			"<ProposedData><DataElement type='ProductDiscount' id='2'><Percentage>10</Percentage><TriggerAmount>250</TriggerAmount>" +
			"<Requestor><Name></Name><Email></Email><Phone></Phone></Requestor></DataElement></ProposedData>" +
			"<AffectedComputationModels><ComputationModel><Name>Profit Analysis Forecast</Name><LineOfBusiness>Marketing</LineOfBusiness><Owner><Name>Dana Fielding</Name>" +
			"<Email>dana.fielding@mail.example</Email></Owner><ImpactOfChange>High</ImpactOfChange></ComputationModel><ComputationModel>" +
			"<Name>Sales Forecast</Name><LineOfBusiness>Marketing</LineOfBusiness><Owner><Name>Dana Fielding</Name><Email>dana.fielding@mail.example</Email>" +
			"</Owner><ImpactOfChange>Medium</ImpactOfChange></ComputationModel><ComputationModel><Name>Marketing Budget</Name><LineOfBusiness>Marketing</LineOfBusiness>" +
			"<Owner><Name>Dana Fielding</Name><Email>dana.fielding@mail.example</Email></Owner><ImpactOfChange>Low</ImpactOfChange></ComputationModel>" +
			"<ComputationModel><Name>Finance Budget</Name><LineOfBusiness>Finance</LineOfBusiness><Owner><Name>Pat Quinlan</Name><Email>pat.quinlan@mail.example</Email>" +
			"</Owner><ImpactOfChange>High</ImpactOfChange></ComputationModel><ComputationModel><Name>SEC Compliance</Name>" +
			"<LineOfBusiness>Finance</LineOfBusiness><Owner><Name>Pat Quinlan</Name><Email>pat.quinlan@mail.example</Email></Owner><ImpactOfChange>Medium</ImpactOfChange></ComputationModel>" +
			"<ComputationModel><Name>Payroll Adjustment</Name><LineOfBusiness>Finance</LineOfBusiness><Owner><Name>Pat Quinlan</Name><Email>pat.quinlan@mail.example</Email></Owner>" +
			"<ImpactOfChange>Low</ImpactOfChange></ComputationModel><ComputationModel><Name>Sales Commission</Name><LineOfBusiness>Sales</LineOfBusiness>" +
			"<Owner><Name>Robin Hale</Name><Email>robin.hale@corp.example</Email></Owner><ImpactOfChange>High</ImpactOfChange></ComputationModel>" +
			"<ComputationModel><Name>Sales Discount Policy</Name><LineOfBusiness>Sales</LineOfBusiness><Owner><Name>Robin Hale</Name><Email>robin.hale@corp.example" +
			"</Email></Owner><ImpactOfChange>Medium</ImpactOfChange></ComputationModel><ComputationModel><Name>Market Share Forecast</Name>" +
			"<LineOfBusiness>Sales</LineOfBusiness><Owner><Name>Robin Hale</Name><Email>robin.hale@corp.example</Email></Owner>" +
			"<ImpactOfChange>Low</ImpactOfChange></ComputationModel><ComputationModel><Name>Master Data Update</Name><LineOfBusiness>IT</LineOfBusiness>" +
			"<Owner><Name>Casey Rowe</Name><Email>casey.rowe@corp.example</Email></Owner><ImpactOfChange>High</ImpactOfChange></ComputationModel>" +
			"<ComputationModel><Name>Update Decision Support System</Name><LineOfBusiness>IT</LineOfBusiness><Owner><Name>Casey Rowe</Name>" +
			"<Email>casey.rowe@corp.example</Email></Owner><ImpactOfChange>Medium</ImpactOfChange></ComputationModel>" +
			"<ComputationModel><Name>Update Reporting Tool</Name><LineOfBusiness>IT</LineOfBusiness><Owner>\t<Name>Casey Rowe</Name>" +
			"<Email>casey.rowe@corp.example</Email></Owner><ImpactOfChange>Low</ImpactOfChange></ComputationModel></AffectedComputationModels>" +
			"<DataGovernanceHistory><Decision type='DataSteward' value='Approve'><EmployeeName>Jordan Ames</EmployeeName><Timestamp>2007-01-09T21:06:01</Timestamp>" +
			"<Comments>fgdgfd</Comments></Decision>" +
			"<Decision type='DataSteward' value='Escalte'><EmployeeName>Morgan Blake</EmployeeName><Timestamp>2007-01-09T21:06:16</Timestamp>" +
			"<Comments>gfgfdg</Comments></Decision>" +
			"<Decision type='DataSteward' value='Approve'><EmployeeName>Taylor Reed</EmployeeName><Timestamp>2007-01-09T21:06:34</Timestamp>" +
			"<Comments>gffsfd</Comments></Decision>" +
			"<Decision type='DataSteward' value='Approve'><EmployeeName>Jamie Cole</EmployeeName><Timestamp>2007-01-09T21:06:47</Timestamp>" +
			"<Comments>fdgffg</Comments></Decision>" +
			"<Decision type='DataCaptain' value='Approve'><EmployeeName>Riley Shaw</EmployeeName><Timestamp>2007-01-09T21:06:47</Timestamp>" +
			"<Comments>fdgffg</Comments></Decision>" +
			"<Decision type='DataCaptain' value='Escalate'><EmployeeName>Avery Lund</EmployeeName><Timestamp>2007-01-09T21:06:47</Timestamp>" +
			"<Comments>fdgffg</Comments></Decision>" +
			"</DataGovernanceHistory></Payload>";
	// The parsed document is passed straight to test as the payload node.
	test(XMLUtil.parse(str));
}
}
