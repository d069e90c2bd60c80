/*
 * Renders a 3D vertical bar chart of ChangeRequest compliance from two XQuery counts on the
 * DataGovernance collection, saves it as a 359x224 PNG through JFreeChart's servlet utilities and
 * returns the file name. A request counts as compliant when it has a System decision with value
 * Approve and its status is approved. The escalated bar is the total number of requests minus that
 * count. Any failure returns a fixed error-image name instead of a chart.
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
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.data.category.DefaultCategoryDataset;

public class BarChart {
	
	/**
	 * Both fields are static, so one QueryRunner for the DataGovernance store is obtained at class
	 * load and shared by every instance and call.
	 */
	private static QueryRunnerFactory  factory = QueryRunnerFactory.getInstance();
	private static QueryRunner queryRunner = factory.getQueryRunner("DataGovernance");
	public static String InstMerge = "";
	
	public BarChart() {
	}
	
	public String generateBarChart(HttpSession session){
		
		StringBuffer strBfr = new StringBuffer();
		StringBuffer strBfr1 = new StringBuffer();
		
		strBfr.append("fn:count(for $i in collection('tig:///DataGovernance/ChangeRequest') return  if (($i/ChangeRequest/Decisions/Decision[@type ='System' and @value='Approve'])  and  ($i/ChangeRequest[@status='approved'] )) then  $i/ChangeRequest else ())");
			
		// Escalated is computed inside the query: with 10 requests, 7 of them compliant, it
		// returns 10 - 7 = 3.
		strBfr1.append("let $total := fn:count(for $i in collection('tig:///DataGovernance/ChangeRequest')  return $i)" +
				" let $compliant := fn:count(for $i in collection('tig:///DataGovernance/ChangeRequest') return  if (($i/ChangeRequest/Decisions/Decision[@type ='System' and @value='Approve']) and ($i/ChangeRequest[@status='approved'] )) then  $i/ChangeRequest else ())  return data(xs:int($total) - xs:int($compliant))");
		
		String res1 = "";
		String res2 = "";
		String filename = null;

		
		try{
			System.out.println("Agent Chart XQuery :"+strBfr);
			
            List list = queryRunner.returnExecuteQueryStrings(strBfr.toString());
            List list1 = queryRunner.returnExecuteQueryStrings(strBfr1.toString());

			// When the first query returns nothing, res1 and res2 stay empty, Integer.parseInt
			// below throws, and the catch returns the error image.
			if(list.size() > 0) {
				res1 = (String)list.get(0);
				res2 = (String)list1.get(0);
			}
			
			
			final String category1 = "Complient";
			final String category2 = "Escalated";
			
			DefaultCategoryDataset dataset = new DefaultCategoryDataset( );
			
	        dataset.addValue( Integer.parseInt(res1), "Requests Complient" , category1 );
	        dataset.addValue( Integer.parseInt(res2), "Requests Escalated" , category2 );
	        
	        JFreeChart chart = ChartFactory.createBarChart3D(
		            "",         // chart title
		            "",               // domain axis label
		            "",                  // range axis label
		            dataset,                  // data
		            PlotOrientation.VERTICAL, // orientation
		            true,                     // include legend
		            true,                     // tooltips
		            true                     // urls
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
