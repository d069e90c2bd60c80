/*
 * Tests XPathEvaluator's conditions on loop contexts: on XML documents, on plain text and with a
 * translator's namespaces. It also tests that empty or unparsable expressions throw
 * XlatorException and that main prints false.
 */
package com.drabenix.eag.esb.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabenix.eag.esb.workflow.model.Namespace;
import com.drabenix.eag.esb.workflow.model.Translator;
import com.drabenix.eag.esb.workflow.model.XPathContextInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class XPathEvaluatorTest {

	XPathEvaluator evaluator = new XPathEvaluator();

	@Test
	void conditionOnAnXmlAndOnASimpleContext() throws Exception {
		// Both the relative path and the absolute path reach the document's root element.
		assertTrue(evaluator.evaluateLoopContext("<Loop><status>true</status></Loop>", "Loop/status = 'true'"));
		assertFalse(evaluator.evaluateLoopContext("<Loop><status>true</status></Loop>", "/Loop/status = 'false'"));
		// A context that is not XML is tested through the name payload.
		assertTrue(evaluator.evaluateLoopContext("go", "payload = 'go'"));
		assertFalse(evaluator.evaluateLoopContext("stop", "payload = 'go'"));
	}

	/**
	 * Uses reflection because the model classes have getters but no setters.
	 */
	static void set(Object target, String field, Object value) throws Exception {
		Field declared = target.getClass().getDeclaredField(field);
		declared.setAccessible(true);
		declared.set(target, value);
	}

	@Test
	void conditionUsesTheTranslatorsNamespaces() throws Exception {
		// The prefix o is bound to urn:orders. The document uses that namespace as its default, so
		// its elements can only be matched through the prefix.
		Namespace orders = new Namespace();
		set(orders, "prefix", "o");
		set(orders, "url", "urn:orders");
		XPathContextInfo info = new XPathContextInfo();
		set(info, "namespaceList", Arrays.asList(orders));
		Translator translator = new Translator();
		set(translator, "xpathContextInfo", info);
		assertTrue(new XPathEvaluator(translator).evaluateLoopContext(
				"<Order xmlns='urn:orders'><status>true</status></Order>", "o:Order/o:status = 'true'"));
	}

	@Test
	void emptyOrBrokenExpressionsThrow() {
		// Empty, null and incomplete expressions throw instead of answering false.
		assertThrows(XlatorException.class, () -> evaluator.evaluateLoopContext("go", ""));
		assertThrows(XlatorException.class, () -> evaluator.evaluateLoopContext("go", null));
		assertThrows(XlatorException.class, () -> evaluator.evaluateLoopContext("go", "payload = "));
	}

	@Test
	void mainPrintsFalse() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			XPathEvaluator.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		// Trimmed so that the line ending does not matter.
		assertEquals("false", out.toString().trim());
	}
}
