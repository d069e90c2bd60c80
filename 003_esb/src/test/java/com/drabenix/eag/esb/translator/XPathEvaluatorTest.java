package com.drabenix.eag.esb.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class XPathEvaluatorTest {

	XPathEvaluator evaluator = new XPathEvaluator();

	@Test
	void conditionOnAnXmlAndOnASimpleContext() throws Exception {
		assertTrue(evaluator.evaluateLoopContext("<Loop><status>true</status></Loop>", "Loop/status = 'true'"));
		assertFalse(evaluator.evaluateLoopContext("<Loop><status>true</status></Loop>", "/Loop/status = 'false'"));
		assertTrue(evaluator.evaluateLoopContext("go", "payload = 'go'"));
		assertFalse(evaluator.evaluateLoopContext("stop", "payload = 'go'"));
	}

	@Test
	void emptyOrBrokenExpressionsThrow() {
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
		assertEquals("false", out.toString().trim());
	}
}
