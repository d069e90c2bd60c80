/*
 * Draws the ChangeRequest compliance split as a 3D pie titled for escalation. One XQuery counts
 * requests that have a System decision with value Approve and status approved; the other subtracts
 * that count from the total. The chart is saved as a 359x224 PNG and its file name is returned, or
 * the error-image name on any failure.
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

public class PieChart {
	
	/**
	 * These are static, so one QueryRunner for DataGovernance is built at class load and shared.
	 */
	private static QueryRunnerFactory  factory = QueryRunnerFactory.getInstance();
	private static QueryRunner queryRunner = factory.getQueryRunner("DataGovernance");
	public static String InstMerge = "";
	

	public String generatePieChart(HttpSession session){
		
		StringBuffer strBfr = new StringBuffer();
		StringBuffer strBfr1 = new StringBuffer();
		
		strBfr.append("fn:count(for $i in collection('tig:///DataGovernance/ChangeRequest') return  if (($i/ChangeRequest/Decisions/Decision[@type ='System' and @value='Approve'])  and  ($i/ChangeRequest[@status='approved'] )) then  $i/ChangeRequest else ())");
			
		// Escalated is total minus compliant: 10 requests with 7 compliant give 3.
		strBfr1.append("let $total := fn:count(for $i in collection('tig:///DataGovernance/ChangeRequest')  return $i)" +
				" let $compliant := fn:count(for $i in collection('tig:///DataGovernance/ChangeRequest') return  if (($i/ChangeRequest/Decisions/Decision[@type ='System' and @value='Approve']) and ($i/ChangeRequest[@status='approved'] )) then  $i/ChangeRequest else ())  return data(xs:int($total) - xs:int($compliant))");
		
		String res1 = "";
		String res2 = "";
		String filename = null;

		
		try{
			System.out.println("Agent Chart XQuery :"+strBfr);
			
            List list = queryRunner.returnExecuteQueryStrings(strBfr.toString());
            List list1 = queryRunner.returnExecuteQueryStrings(strBfr1.toString());

			// res2 is read under the first list's size check. With no result both stay empty, new
			// Integer then throws, and the error image is returned.
			if(list.size() > 0) {
				res1 = (String)list.get(0);
				res2 = (String)list1.get(0);
			}
			
			
			final String category1 = "Complient";
			final String category2 = "Escalated";
			
			DefaultPieDataset dataset = new DefaultPieDataset( ); 
			
	        // Slices are sized by their share of the sum, so counts of 7 and 3 draw as 70% and
	        // 30%.
	        dataset.setValue( category1 ,  new Integer( res1  ) );
	        dataset.setValue( category2 ,  new Integer(  res2  ) );        
	        
	        JFreeChart chart = ChartFactory.createPieChart3D(
		            "Pie Chart for Escalation",   // chart title
		            dataset,          // data
		            true,             // include legend
		            true,          
		            true
		            );
        
			chart.setBackgroundPaint(Color.white);
			final ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			
				// Write the chart image to the temporary directory
			ServletUtilities.setTempFilePrefix("public");
			// The PNG goes to JFreeChart's temp directory with the public prefix and is registered
			// with the session so it can be removed later.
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
