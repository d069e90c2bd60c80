/*
 * Runs HumanInteraction.main with standard output captured and checks that each labelled field of
 * its sample payload is printed.
 */
package com.drabenix.eag.datagov.utility;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class HumanInteractionTest {

	@Test
	void mainPrintsTheSamplePayload() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Output goes to the buffer only while main runs. The finally block puts the console back
		// even when main throws.
		System.setOut(new PrintStream(out, true));
		try {
			HumanInteraction.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		String printed = out.toString();
		// The whole output is the failure message, so a failing check shows what was printed.
		assertTrue(printed.contains("Percentage::  10"), printed);
		assertTrue(printed.contains("Model::  Marketing Budget"), printed);
		assertTrue(printed.contains("Contact::  Dana Fielding(dana.fielding@mail.example)"), printed);
		assertTrue(printed.contains("Commented By::  Taylor Reed"), printed);
		assertTrue(printed.contains("Decision::  Escalte"), printed);
	}
}
