/*
 * Sends mail through Email to a GreenMail SMTP server on port 25 of localhost and inspects what
 * arrived. The server is started fresh for each test, with authentication off. One test builds the
 * mail from an XML template with from, to, cc and bcc entries. The other sets the parts by calls
 * and uses the no-argument Email after the install settings are loaded into EXBEnv.
 */
package com.drabenix.eag.commons.utility;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.drabenix.eag.commons.InstallSettings;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * JavaMail sends to port 25, since the code sets no port.
 */
class EmailTest {

	/**
	 * The cc entry has an empty name and emailId, and the bcc entry has an address but no name.
	 */
	static final String TEMPLATE = "<emailTemplate><from><name>Sender</name><emailId>sender@mail.example</emailId></from>"
			+ "<toRecipients><emailAddress><name>Recipient</name><emailId>to@mail.example</emailId></emailAddress></toRecipients>"
			+ "<ccRecipients><emailAddress><name/><emailId/></emailAddress></ccRecipients>"
			+ "<bccRecipients><emailAddress><name/><emailId>bcc@mail.example</emailId></emailAddress></bccRecipients>"
			+ "<subject><text>Policy</text></subject><bodyMessage><text>Approved</text></bodyMessage></emailTemplate>";

	GreenMail smtp;

	@BeforeEach
	void startSmtp() {
		// Authentication is disabled, so the user and password given to Email are accepted without
		// any check.
		smtp = new GreenMail(new ServerSetup(25, null, ServerSetup.PROTOCOL_SMTP))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		smtp.start();
	}

	@AfterEach
	void stopSmtp() {
		// Stopped after each test, so the next one starts with no received messages and a free
		// port.
		smtp.stop();
	}

	@Test
	void sendMailOfATemplateReachesEveryRecipient() throws Exception {
		new Email("localhost", "user", "secret").sendMail(TEMPLATE);

		MimeMessage[] received = smtp.getReceivedMessages();
		// GreenMail keeps one copy per delivered recipient: here the to and the bcc address, and
		// none for the empty cc entry.
		assertEquals(2, received.length);
		MimeMessage mail = received[0];
		assertEquals("Policy", mail.getSubject());
		assertEquals("Approved", GreenMailUtil.getBody(mail));
		assertEquals(new InternetAddress("sender@mail.example", "Sender"), mail.getFrom()[0]);
		assertArrayEquals(new Address[] { new InternetAddress("to@mail.example", "Recipient") },
				mail.getRecipients(Message.RecipientType.TO));
		// The empty cc entry gives no Cc header at all.
		assertNull(mail.getRecipients(Message.RecipientType.CC));
	}

	@Test
	void sendMailUsesTheServerOfEXBEnv() throws Exception {
		InstallSettings.load();
		Email email = new Email();
		// The sender has no display name.
		email.setFromAddress("admin@localhost", null);
		email.setToAddress("first@mail.example", "First");
		// Two to addresses are set, yet one message is expected, addressed to the second, so the
		// later call replaces the earlier.
		email.setToAddress("owner@mail.example", "Owner");
		email.setSubject("Alert");
		email.setBodyMessage("Body");
		email.sendMail();

		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals(1, smtp.getReceivedMessages().length);
		assertEquals("owner@mail.example", ((InternetAddress) mail.getAllRecipients()[0]).getAddress());
		assertEquals("Alert", mail.getSubject());
	}
}
