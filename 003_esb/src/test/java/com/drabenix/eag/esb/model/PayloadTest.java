/*
 * Tests how Payload picks its type: XML when the text parses as XML, SIMPLE otherwise, and a
 * shared NULL payload. It also tests that each type survives toXMLString and getObject.
 */
package com.drabenix.eag.esb.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabenix.eag.XMLString;

import org.junit.jupiter.api.Test;

class PayloadTest {

	@Test
	void stringConstructorTellsXmlFromSimpleText() {
		Payload xml = new Payload("<order id='1'><qty>2</qty></order>");
		assertTrue(xml.isXMLPayload());
		assertTrue(xml.getContent() instanceof XMLString);
		// "2 < 3" does not parse as XML, so it becomes a SIMPLE payload.
		Payload simple = new Payload("2 < 3");
		assertTrue(simple.isSimplePayload());
		assertEquals("<payload type=\"SIMPLE\">2 < 3</payload>", simple.toXMLString());
		assertEquals("<payload type=\"NULL\"></payload>", Payload.getNULLPayload().toXMLString());
		// Null text is rejected instead of becoming the NULL payload.
		assertThrows(IllegalArgumentException.class, () -> new Payload((String) null));
	}

	@Test
	void getObjectReadsBackEachType() throws Exception {
		// Written with double quotes, the form the comparison of the text read back expects.
		Payload xml = Payload.getObject(new XMLString(new Payload("<order id=\"1\"><qty>2</qty></order>").toXMLString()));
		assertTrue(xml.isXMLPayload());
		assertEquals("<order id=\"1\"><qty>2</qty></order>", xml.getContent().toString());

		Payload simple = Payload.getObject(new XMLString(new Payload("ready").toXMLString()));
		assertTrue(simple.isSimplePayload());
		assertEquals("ready", simple.getContent());

		// Reading a NULL payload back gives the shared instance, not a copy.
		assertSame(Payload.getNULLPayload(), Payload.getObject(new XMLString(Payload.getNULLPayload().toXMLString())));
		// A type other than XML, SIMPLE or NULL fails to read.
		assertThrows(Exception.class, () -> Payload.getObject(new XMLString("<payload type='OTHER'/>")));
	}
}
