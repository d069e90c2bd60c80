/*
 * Builds a 3D pie chart of how far ChangeRequests have moved through the review levels, using four
 * XQuery counts on the DataGovernance collection, and saves it as a 359x224 PNG whose file name is
 * returned. The first two slices are differences between levels: requests with a DataSteward
 * decision minus those with a DataCaptain decision, then DataCaptain minus GovernanceBoard. The
 * last two count GovernanceBoard requests whose status is approved or rejected. The queries run
 * one after another through a shared QueryRunner, and any failure returns the error-image name.
 */
package com.drabenix.eag.datagov.utility;

import com.drabenix.eag.commons.persistence.QueryRunner;
import com.drabenix.eag.commons.persistence.QueryRunnerFactory;

import java.awt.Color;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.data.general.DefaultPieDataset;

public class ComplientPieChart {
	
	/**
	 * These are static, so the QueryRunner for DataGovernance is created once at class load and
	 * shared across calls.
	 */
	private static QueryRunnerFactory  factory = QueryRunnerFactory.getInstance();
	private static QueryRunner queryRunner = factory.getQueryRunner("DataGovernance");
	public static String InstMerge = "";
	

	public String generateComplientPieChart(HttpSession session){
		
		StringBuffer strBfr = new StringBuffer();
		StringBuffer strBfr1 = new StringBuffer();
		StringBuffer strBfr2 = new StringBuffer();
		StringBuffer strBfr3 = new StringBuffer();
		
		// Counts requests with any DataSteward decision minus those with any DataCaptain decision;
		// with 12 and 8 such requests the slice is 12 - 8 = 4.
		strBfr.append("let $data := fn:count(for $i in collection('tig:///DataGovernance/ChangeRequest') return  if (($i/ChangeRequest/Decisions/Decision[@type ='DataSteward'])) then $i/ChangeRequest else ()) " +
				"let $captain := fn:count(for $i in collection('tig:///DataGovernance/ChangeRequest') return  if (($i/ChangeRequest/Decisions/Decision[@type ='DataCaptain'])) then  $i/ChangeRequest else ())" +
				" return (xs:int($data) - xs:int($captain))");
		
		// Same pattern one level up: requests with a DataCaptain decision minus those with a
		// GovernanceBoard decision.
		strBfr1.append("let $captain := fn:count(for $i in collection('tig:///DataGovernance/ChangeRequest') return  if (($i/ChangeRequest/Decisions/Decision[@type ='DataCaptain'])) then  $i/ChangeRequest else ())" +
				" let $Governance := fn:count(for $i in collection('tig:///DataGovernance/ChangeRequest') return  if (($i/ChangeRequest/Decisions/Decision[@type ='GovernanceBoard'])) then  $i/ChangeRequest else ())" +
				" return (xs:int($captain) - xs:int($Governance))");
		
		// These are requests the GovernanceBoard decided on whose status is approved. The next query
		// is the same count for rejected.
		strBfr2.append("fn:count(for $i in collection('tig:///DataGovernance/ChangeRequest') return  if (($i/ChangeRequest/Decisions/Decision[@type ='GovernanceBoard']) and ($i/ChangeRequest[@status ='approved'] ) ) then  $i/ChangeRequest else ())");
		
		strBfr3.append("fn:count(for $i in collection('tig:///DataGovernance/ChangeRequest') return  if (($i/ChangeRequest/Decisions/Decision[@type ='GovernanceBoard']) and ($i/ChangeRequest[@status ='rejected'] ) ) then  $i/ChangeRequest else ())");
		
		String res1 = "";
		String res2 = "";
		String res3 = "";		
		String res4 = "";
		String filename = null;

		
		try{
			System.out.println("Agent Chart XQuery :"+strBfr);
			
            // A result is kept only when its list is non-empty. Otherwise the value stays empty,
            // the Integer constructor below throws, and the method returns the error image rather
            // than a partial chart.
            List list = queryRunner.returnExecuteQueryStrings(strBfr.toString());

			if(list.size() > 0) {
				res1 = (String)list.get(0);
				System.out.println("Steward Approved::::::::::::::"+res1);
			}
			
			// The list variable is reused for each query, so each result is read out before the
			// next call replaces it.
			list = queryRunner.returnExecuteQueryStrings(strBfr1.toString());
			if(list.size() > 0) {
				res2 = (String)list.get(0);
				System.out.println("Captain Approved:::::::::::::::"+res2);
			}						
			
			list = queryRunner.returnExecuteQueryStrings(strBfr2.toString());
			if(list.size() > 0) {
				res3 = (String)list.get(0);
				System.out.println("Governers Approved:::::::::::::::"+res3);
			}						

			list = queryRunner.returnExecuteQueryStrings(strBfr3.toString());
			if(list.size() > 0) {
				res4 = (String)list.get(0);
				System.out.println("Governers Rejected::::::::::::::"+res4);
			}						
			
			
			final String category1 = "Approved DataSteward";
			final String category2 = "Approved DataCaptain";
			final String category3 = "Approved DataGovernanceBoard";
			final String category4 = "Rejected DataGovernanceBoard";
			
			DefaultPieDataset dataset = new DefaultPieDataset( );
			
			dataset.setValue( category1 ,  new Integer( res1  ) );
			dataset.setValue( category2 ,  new Integer(  res2  ) );        
			dataset.setValue( category3 ,  new Integer(  res3  ) );        
			dataset.setValue( category4 ,  new Integer(  res4  ) );        
	        
	        JFreeChart chart = ChartFactory.createPieChart3D(
					"Pie Chart for Complience",   // chart title
		            dataset,          // data
		            true,             // include legend
		            true,          
		            true
		            );
        
			chart.setBackgroundPaint(Color.white);
			final ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			
				// Write the chart image to the temporary directory
			ServletUtilities.setTempFilePrefix("public");
			// JFreeChart writes the PNG to its temp directory with the public prefix and registers
			// it with the session so it can be removed later.
			filename = ServletUtilities.saveChartAsPNG(chart, 359, 224, info, session);
			
			 
		}
		catch (Exception e) {
			System.out.println("Exception - " + e.toString());
			e.printStackTrace(System.out);
			filename = "public_error_500x300.png";
	    }
        
		return filename;
	}
}
