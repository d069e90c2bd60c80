/*
 * Checks that a LoopRecord written with toXMLString and read back with getObject gives the same
 * XML, for a counting for-loop and for a whiledo condition loop. Each loop sets only the fields of
 * its own kind, and the comparison of the whole XML covers the fields left unset as well.
 */
package com.drabenix.eag.esb.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.drabenix.eag.XMLString;

import org.junit.jupiter.api.Test;

class LoopRecordTest {

	@Test
	void forLoopReadsBackItsFields() throws Exception {
		LoopRecord loop = new LoopRecord();
		loop.setId("L1");
		loop.setType("for");
		loop.setCounterInitValue("1");
		loop.setCounterCurrentValue("0");
		loop.setCounterEndValue("5");
		loop.setLoopNature("++");
		loop.setValue("gt");

		LoopRecord read = LoopRecord.getObject(new XMLString(loop.toXMLString()));
		// Comparing the whole XML text catches any field that is lost or reordered.
		assertEquals(loop.toXMLString(), read.toXMLString());
		assertEquals("gt", read.getValue());
		assertEquals("5", read.getCounterEndValue());
		assertEquals("0", read.getCounterCurrentValue());
	}

	@Test
	void conditionLoopReadsBackItsFields() throws Exception {
		LoopRecord loop = new LoopRecord();
		loop.setId("L2");
		loop.setType("whiledo");
		loop.setCondition("payload = 'ready'");
		loop.setContextForCondition("ready");
		loop.setCounterCurrentValue("2");
		loop.setConditionType("XPATH");

		LoopRecord read = LoopRecord.getObject(new XMLString(loop.toXMLString()));
		assertEquals(loop.toXMLString(), read.toXMLString());
		assertEquals("payload = 'ready'", read.getCondition());
		assertEquals("2", read.getCounterCurrentValue());
	}
}
