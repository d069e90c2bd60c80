/*
 * Starts the datagov web app from its webapp folder in an embedded Jetty on a free local port,
 * with an added test servlet. That servlet draws a bar, pie or compliance pie chart for the
 * request's session and answers the file name the chart code returns. Before the start, database
 * DataGovernance is made anew with three ChangeRequest documents for the charts to read. The tests
 * check what the app's startup set, that each chart is a 359 by 224 PNG in the temp folder, and
 * that with the database dropped every chart answers the error image name.
 */
package com.drabenix.eag.datagov;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabenix.eag.commons.EXBEnv;
import com.drabenix.eag.commons.MiscFns;
import com.drabenix.eag.commons.persistence.TLDBConfig;
import com.drabenix.eag.datagov.utility.BarChart;
import com.drabenix.eag.datagov.utility.ComplientPieChart;
import com.drabenix.eag.datagov.utility.PieChart;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The web app, as its web.xml declares it, in Jetty; the charts are drawn for a request of a
 * servlet added for the test.
 */
class DataGovWebAppTest {

	/**
	 * Shared by all tests and stopped after the last one.
	 */
	static Server server;

	/**
	 * Any value of chart other than bar or pie draws the compliance pie chart.
	 */
	static class ChartServlet extends HttpServlet {
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
			HttpSession session = request.getSession();
			String chart = request.getParameter("chart");
			String file = "bar".equals(chart) ? new BarChart().generateBarChart(session)
					: "pie".equals(chart) ? new PieChart().generatePieChart(session)
							: new ComplientPieChart().generateComplientPieChart(session);
			response.getWriter().print(file);
		}
	}

	@BeforeAll
	static void startWebApp() throws Exception {
		// Filled before the server starts, so the data are in place for the first chart request.
		DataGovernanceStore.fresh("ChangeRequest",
				"<ChangeRequest status='approved'><Decisions><Decision type='System' value='Approve'/><Decision type='DataSteward'/></Decisions></ChangeRequest>",
				"<ChangeRequest status='open'><Decisions><Decision type='DataSteward'/><Decision type='DataCaptain'/></Decisions></ChangeRequest>",
				"<ChangeRequest status='rejected'><Decisions><Decision type='DataSteward'/><Decision type='DataCaptain'/><Decision type='GovernanceBoard'/></Decisions></ChangeRequest>");
		// Port 0 lets the system pick a free port, which chart() reads back from the connector.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext webApp = new WebAppContext("002_datagov/src/main/webapp", "/datagov");
		// Parent-first class loading makes the app and the test share the same classes, so asserts
		// on EXBEnv, TLDBConfig and MiscFns see the state the app's startup set.
		webApp.setParentLoaderPriority(true);
		// A startup failure of the web app then fails server.start, instead of leaving the app
		// unavailable while the tests run.
		webApp.setThrowUnavailableOnStartupException(true);
		webApp.addServlet(new ServletHolder(new ChartServlet()), "/chart");
		server.setHandler(webApp);
		server.start();
	}

	@AfterAll
	static void stopWebApp() throws Exception {
		server.stop();
	}

	static String chart(String name) throws IOException {
		// The actual port is known only after the server has started.
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		try (InputStream in = new URL("http://127.0.0.1:" + port + "/datagov/chart?chart=" + name).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void initServletLoadsTheSettingsAndConfiguresLog4j() {
		// Values the app's startup is expected to have loaded from the install settings.
		assertEquals("./user_projects/domains/EAGESB", DataGovEnv.getInstance().getExbDomainHome());
		assertEquals("localhost", TLDBConfig.getInstance().getTlHostName());
		assertEquals("weblogic", EXBEnv.getInstance().getTargetAppServer());
		assertTrue(MiscFns.isLoggerConfigured());
	}

	@Test
	void chartsAreSavedAsPngOrAnswerTheErrorImage() throws Exception {
		String[] charts = { "bar", "pie", "complient" };
		for (String name : charts) {
			String file = chart(name);
			assertNotEquals("public_error_500x300.png", file);
			// The answered name is a file in java.io.tmpdir.
			BufferedImage image = ImageIO.read(new File(System.getProperty("java.io.tmpdir"), file));
			assertEquals(359, image.getWidth());
			assertEquals(224, image.getHeight());
		}
		// With the database gone, every chart is expected to answer the error image name instead
		// of a drawn file.
		DataGovernanceStore.drop();
		for (String name : charts) {
			assertEquals("public_error_500x300.png", chart(name));
		}
	}
}
