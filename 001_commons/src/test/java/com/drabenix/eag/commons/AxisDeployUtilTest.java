/*
 * Checks that a WSDD deployment document handed to AxisDeployUtil ends up as a service in the Axis
 * server's configuration. Axis is pointed at a writable copy of its bundled server configuration
 * in the build folder. A one-service document is then deployed from memory, and the service's
 * className option is read back from the server Axis answers.
 */
package com.drabenix.eag.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.namespace.QName;

import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.server.AxisServer;
import org.junit.jupiter.api.Test;

class AxisDeployUtilTest {

	@Test
	void deploysTheServicesOfAWsddDocument() throws Exception {
		// Axis saves the deployed configuration into its configuration file: one in the build folder
		File config = new File("001_commons/target/server-config.wsdd").getAbsoluteFile();
		// The copy replaces any file left by an earlier run, so each run starts from the
		// configuration bundled with Axis and not from one already holding GuidService.
		Files.copy(AxisServer.class.getResourceAsStream("server-config.wsdd"), config.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Set before the deploy, so the Axis server reads and saves this copy and not a file of
		// the working folder.
		System.setProperty("axis.ServerConfigFile", config.getPath());
		String wsdd = "<deployment xmlns='http://xml.apache.org/axis/wsdd/' xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'>"
				+ "<service name='GuidService' provider='java:RPC'>"
				+ "<parameter name='className' value='com.drabenix.eag.commons.GUID'/>"
				+ "<parameter name='allowedMethods' value='getGUID'/></service></deployment>";

		AxisDeployUtil.deployServerWSDD(new ByteArrayInputStream(wsdd.getBytes(StandardCharsets.UTF_8)));

		// The service is looked up by its unqualified name, since the WSDD declares it with no
		// namespace.
		SOAPService service = AxisServer.getServer(null).getConfig().getService(new QName("GuidService"));
		assertEquals("com.drabenix.eag.commons.GUID", service.getOption("className"));
	}
}
