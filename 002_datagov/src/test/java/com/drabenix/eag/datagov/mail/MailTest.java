/*
 * Tests that mail reaches an SMTP server started for each test on port 25, both from the
 * computational-owner notifier and from the Email class's three sendMail forms. Each test starts
 * with an empty inbox because startSmtp runs before it and stopSmtp after it. Checks go by what
 * the server received.
 */
package com.drabenix.eag.datagov.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabenix.eag.datagov.DataGovernanceStore;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The default mail server, smtp.mailhost.example port 25, is this machine by config/hosts, the
 * JVM's jdk.net.hosts.file.
 */
class MailTest {

	/**
	 * A new server for each test, so the received messages are only that test's.
	 */
	GreenMail smtp;

	@BeforeEach
	void startSmtp() {
		// Authentication is turned off so that the senders can deliver without logging in.
		smtp = new GreenMail(new ServerSetup(25, null, ServerSetup.PROTOCOL_SMTP))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		smtp.start();
	}

	@AfterEach
	void stopSmtp() {
		// Stopping the server releases port 25, so the next test's server can bind to it again.
		smtp.stop();
	}

	@Test
	void everyComputationalOwnerIsMailed() throws Exception {
		// Two computation models, each with one owner, so the notifier should send two mails.
		DataGovernanceStore.fresh("ComputationModel",
				"<ComputationModel><Name>Sales Forecast</Name><Owner><Name>Dana Fielding</Name><Email>dana@mail.example</Email></Owner></ComputationModel>",
				"<ComputationModel><Name>Finance Budget</Name><Owner><Name>Pat Quinlan</Name><Email>pat@mail.example</Email></Owner></ComputationModel>");

		NotifyComputationalOwners.main(new String[0]);

		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(2, received.length);
		// The recipients are compared as a set, so the test does not depend on the order in which
		// mails arrive.
		HashSet recipients = new HashSet();
		for (int i = 0; i < received.length; i++) {
			// The address's toString gives "name <address>", which is the form the expected set
			// uses.
			recipients.add(received[i].getRecipients(Message.RecipientType.TO)[0].toString());
			assertEquals("Approve Notification for change request in policy", received[i].getSubject());
		}
		assertEquals(new HashSet(Arrays.asList("Dana Fielding <dana@mail.example>", "Pat Quinlan <pat@mail.example>")), recipients);
	}

	@Test
	void sendMailWithAndWithoutAttachmentAndFromXml(@TempDir File folder) throws Exception {
		File bill = new File(folder, "bill.txt");
		Files.write(bill.toPath(), "total 42".getBytes());
		Email email = new Email();
		email.sendMail("admin@governance.example", "Admin", "dana@mail.example", "Dana", "Plain", "Hello");
		// The seven-argument form attaches the file at the given path.
		email.sendMail("admin@governance.example", "Admin", "dana@mail.example", "Dana", "Bill", "See the bill", bill.getPath());
		// The one-argument form takes the whole mail as an XML template with its sender,
		// recipients, subject and body.
		email.sendMail("<emailTemplate><from><name>Admin</name><emailId>admin@governance.example</emailId></from>"
				+ "<toRecipients><emailAddress><name>Pat</name><emailId>pat@mail.example</emailId></emailAddress></toRecipients>"
				+ "<subject><text>Template</text></subject><bodyMessage><text>From XML</text></bodyMessage></emailTemplate>");

		MimeMessage[] received = smtp.getReceivedMessages();
		// The indexes below assume that the messages arrive in the order they were sent.
		assertEquals(3, received.length);
		assertEquals("Hello", GreenMailUtil.getBody(received[0]));
		// The mail with the attachment is multipart: part 0 holds the body text and part 1 the
		// file.
		MimeMultipart parts = (MimeMultipart) received[1].getContent();
		assertEquals("See the bill", parts.getBodyPart(0).getContent());
		// The attachment is named ConsolidatedBill.pdf even though the file is bill.txt, but its
		// body still carries the file's text.
		assertEquals("ConsolidatedBill.pdf", parts.getBodyPart(1).getFileName());
		assertTrue(GreenMailUtil.getBody(parts.getBodyPart(1)).contains("total 42"));
		assertEquals("Template", received[2].getSubject());
		assertEquals("Pat <pat@mail.example>", received[2].getRecipients(Message.RecipientType.TO)[0].toString());
	}
}
