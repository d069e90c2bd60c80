/*
 * Tests Looper's for-loops and condition loops against database esb, which is dropped and
 * recreated once for the class. Each evaluation of a loop id reads the stored loop, advances its
 * counter and answers a loop element with the status and the new counter value.
 */
package com.drabenix.eag.esb.loop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drabenix.eag.commons.persistence.FinderException;

import com.drabenix.eag.commons.persistence.PersistanceException;
import com.drabenix.eag.commons.persistence.QueryRunner;
import com.drabenix.eag.commons.persistence.QueryRunnerFactory;
import com.drabenix.eag.commons.persistence.TLDBConfig;
import com.drabenix.eag.commons.xml.XMLUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Loops stored in database esb, collection LoopRecord, of the XML database stand-in.
 */
class LooperTest {

	static final String TRUE_CONTEXT = "<Loop><status>true</status></Loop>";

	static final String FALSE_CONTEXT = "<Loop><status>false</status></Loop>";

	Looper looper = new Looper();

	@BeforeAll
	static void freshDatabase() throws Exception {
		// The configuration has to be initialized before a query runner is requested.
		TLDBConfig.getInstance().initalizeDefaultValues();
		QueryRunner runner = QueryRunnerFactory.getInstance().getQueryRunner("esb");
		try {
			// On a first run the database doesn't exist yet, so a failed drop is ignored before it
			// is created.
			runner.executeUpdate("tig:drop-database('esb')");
		} catch (PersistanceException firstRun) {
		}
		runner.executeUpdate("tig:create-database('esb', '')");
	}

	/**
	 * The exact XML that an evaluation is expected to answer.
	 */
	static String answer(boolean status, int counter) {
		return "<loop><status>" + status + "</status><counterCurrentValue>" + counter + "</counterCurrentValue></loop>";
	}

	@Test
	void forLoopStepsItsStoredCounterUntilTheComparatorHolds() {
		// From 1 to 3 with gt and ++: counters 1, 2 and 3 answer true, and 4 answers false because
		// 4 > 3 ends the loop.
		String loopId = looper.initializeForLoop("for", "1", "3", "gt", "++");
		assertEquals(answer(true, 1), looper.evaluateForLoop(loopId));
		assertEquals(answer(true, 2), looper.evaluateForLoop(loopId));
		assertEquals(answer(true, 3), looper.evaluateForLoop(loopId));
		assertEquals(answer(false, 4), looper.evaluateForLoop(loopId));
	}

	@Test
	void everyComparatorEndsItsLoop() {
		// Rows hold start, end, comparator, step and the expected count of true answers. For
		// example, le from 3 down to 1 gives 3 and 2, then 1 ≤ 1 ends the loop.
		String[][] loops = { { "1", "3", "ge", "++", "2" }, { "1", "3", "et", "++", "2" },
				{ "3", "1", "lt", "--", "3" }, { "3", "1", "le", "--", "2" } };
		for (String[] loop : loops) {
			String loopId = looper.initializeForLoop("for", loop[0], loop[1], loop[2], loop[3]);
			int passes = 0;
			// Counts the evaluations that answer true before the first false.
			while (looper.evaluateForLoop(loopId).contains("<status>true</status>")) {
				passes++;
			}
			assertEquals(Integer.parseInt(loop[4]), passes, loop[2]);
		}
	}

	@Test
	void conditionLoopsTestTheirConditionOnTheContext() {
		LoopUtil loopUtil = new LoopUtil();
		String whileDo = LoopHandlerFactory.getLoopHandler("whiledo").initializeLoop(XMLUtil.parse(
				loopUtil.createLoopDocument("whiledo", "Loop/status = 'true'", "XPATH", TRUE_CONTEXT)));
		// The counter goes up on the false evaluation as well.
		assertEquals(answer(true, 1), looper.evaluate(whileDo, TRUE_CONTEXT));
		assertEquals(answer(false, 2), looper.evaluate(whileDo, FALSE_CONTEXT));

		String doWhile = LoopHandlerFactory.getLoopHandler("doWhile").initializeLoop(XMLUtil.parse(
				loopUtil.createLoopDocument("doWhile", "Loop/status = 'true'", "XPATH", FALSE_CONTEXT)));
		// doWhile answers true the first time even when its condition fails on the context. After
		// a false answer it can answer true again, and the counter keeps counting.
		assertEquals(answer(true, 1), looper.evaluate(doWhile, FALSE_CONTEXT));
		assertEquals(answer(false, 2), looper.evaluate(doWhile, FALSE_CONTEXT));
		assertEquals(answer(true, 3), looper.evaluate(doWhile, TRUE_CONTEXT));

		String named = LoopHandlerFactory.getLoopHandler("whiledo").initializeLoop(XMLUtil.parse(
				loopUtil.createLoopDocument("whiledo", "Loop/status = 'true'", "XPATH", FALSE_CONTEXT)));
		// The context passed to evaluate decides the condition, not the one stored at
		// initialization, and escaped text in it still parses.
		assertEquals(answer(true, 1), looper.evaluate(named, "<Loop><name>A &amp; B</name><status>true</status></Loop>"));
	}

	@Test
	void unknownLoopIdIsReportedWithItsCause() {
		// An unknown loop id comes out as a RuntimeException whose cause is a FinderException.
		RuntimeException type = assertThrows(RuntimeException.class, () -> looper.evaluateForLoop("no-such-loop"));
		assertInstanceOf(FinderException.class, type.getCause());
		RuntimeException doc = assertThrows(RuntimeException.class, () -> new LoopUtil().getLoopDoc("no-such-loop"));
		assertInstanceOf(FinderException.class, doc.getCause());
	}
}
