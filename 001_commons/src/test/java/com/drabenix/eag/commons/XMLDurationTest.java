/*
 * Tests XMLDuration: what its main prints, how compare orders durations by sign, months, days and
 * time, and the rejection of text that is not a duration. System.out is swapped for a buffer
 * around main and restored in finally, so a failure inside main cannot leave later output
 * captured.
 */
package com.drabenix.eag.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class XMLDurationTest {

	@Test
	void mainPrintsThePartsAndTheComparison() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			XMLDuration.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		String printed = out.toString();
		// The whole printed text is the failure message, so a mismatch shows what main actually
		// wrote.
		assertTrue(printed.contains(" Days 9\n Hours 10\n Min 0\n Sec 110\n String P9DT10H110S\n comparevalue 1"), printed);
	}

	@Test
	void compareFollowsSignMonthsDaysAndTime() {
		// A negative duration orders below a positive one, and -P2D orders below -P1D because it
		// is further below zero.
		assertEquals(-1, new XMLDuration("-P1D").compare("P1D"));
		assertEquals(1, new XMLDuration("P1D").compare("-P2D"));
		assertEquals(-1, new XMLDuration("-P2D").compare("-P1D"));
		// P1Y is 12 months, below 13; P1M is expected to order above 31 days; PT1H and PT60M are
		// equal.
		assertEquals(-1, new XMLDuration("P1Y").compare("P13M"));
		assertEquals(1, new XMLDuration("P1M").compare("P31D"));
		assertEquals(0, new XMLDuration("PT1H").compare("PT60M"));
		assertEquals("P1Y2MT3M", new XMLDuration("P1Y2MT3M").toString());
	}

	@Test
	void rejectsTextWithoutP() {
		// "1D" lacks the leading P, and "P1X" has a designator that is not a duration part.
		assertThrows(RuntimeException.class, () -> new XMLDuration("1D"));
		assertThrows(RuntimeException.class, () -> new XMLDuration("P1X"));
	}
}
