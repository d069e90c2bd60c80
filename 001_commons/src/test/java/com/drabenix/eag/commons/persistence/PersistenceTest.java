/*
 * Tests storing, finding, saving and removing persistence objects on database esb through
 * PersistanceUtil, AbstractPersistanceObject, CollectionManager and the default query runner.
 * Before all tests, esb is dropped if present and made anew with a seed Policy of Id 41, so the
 * ids drawn for Policy continue from it. Each test works in its own collection (Policy, Tariff,
 * WorkflowInstance, Rule), so the counts do not depend on test order.
 */
package com.drabenix.eag.commons.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabenix.eag.commons.InstallSettings;
import com.drabenix.eag.commons.xml.XMLUtil;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

/**
 * The default query runner on database esb of the XML database stand-in.
 */
class PersistenceTest {

	static QueryRunner runner;

	@BeforeAll
	static void freshDatabase() throws Exception {
		InstallSettings.load();
		runner = QueryRunnerFactory.getInstance().getDefaultQueryRunner();
		try {
			// On a first run there is no esb to drop, and that failure is ignored.
			runner.executeUpdate("tig:drop-database('esb')");
		} catch (PersistanceException firstRun) {
		}
		runner.executeUpdate("tig:create-database('esb', '')");
		// The seed's Id 41 is why the first stored Policy is expected to get Id 42.
		runner.executeUpdate("tig:insert-document('tig:///esb/Policy/seed', <Policy ObjectType='Policy' Id='41'/>)");
	}

	@Test
	void standardObjectIsStoredFoundSavedAndRemoved() throws Exception {
		Node policy = XMLUtil.parse("<Policy ObjectType='Policy' Id='0'><Name>Discount</Name></Policy>");
		// store writes the drawn id into the node in place of Id 0: 42 with the seed at 41, and
		// the next id drawn is then 43.
		assertTrue(PersistanceUtil.store(policy));
		assertEquals("42", XMLUtil.getValue(policy, "@Id"));
		assertEquals(43, CollectionManager.getInstance().getNextObjectId("Policy"));

		ObjectKey key = new ObjectKey("Policy", 42);
		PersistanceObject found = AbstractPersistanceObject.findByObjectKey(key);
		// The change is made on the found node and saved; finding again by key must show "Rebate",
		// and the count of 2 is the seed plus this object.
		XMLUtil.putValue(found.getNode(), "Name", "Rebate");
		assertTrue(found.save());
		assertEquals("Rebate", XMLUtil.getValue(AbstractPersistanceObject.findByObjectKey(key).getNode(), "Name"));
		assertEquals(2, runner.executeCountQuery("Policy"));

		// After remove, finding by key throws FinderException and only the seed is left.
		assertTrue(found.remove());
		assertThrows(FinderException.class, () -> AbstractPersistanceObject.findByObjectKey(key));
		assertEquals(1, runner.executeCountQuery("Policy"));
	}

	@Test
	void objectIsNotStoredWhenNoIdCanBeDrawn() throws Exception {
		// With a seed whose Id is not a number, no id can be drawn, so store answers false and the
		// count stays at the seed's 1.
		runner.executeUpdate("tig:insert-document('tig:///esb/Tariff/seed', <Tariff ObjectType='Tariff' Id='none'/>)");
		assertFalse(PersistanceUtil.store(XMLUtil.parse("<Tariff ObjectType='Tariff' Id='0'/>")));
		assertEquals(1, runner.executeCountQuery("Tariff"));
	}

	@Test
	void nodeWithoutObjectKeyGoesToTheCollectionOfItsName() throws Exception {
		// The node has no ObjectType or Id, so it goes to the collection named after its root
		// element.
		assertTrue(PersistanceUtil.store(XMLUtil.parse("<WorkflowInstance><InstanceId>7</InstanceId></WorkflowInstance>")));
		assertEquals(7, runner.executeMaxQuery("WorkflowInstance", "*/InstanceId"));
		// Process instance ids follow the highest stored InstanceId, 7, and each call draws a new
		// one: 8, then 9.
		assertEquals(8, CollectionManager.getInstance().getNextProcessInstanceId());
		assertEquals(9, CollectionManager.getInstance().getNextProcessInstanceId());

		// $a is each document of the collection, and the criteria select on its InstanceId.
		PersistanceObject found = AbstractPersistanceObject.findByQuery(new QueryImpl("WorkflowInstance", "$a/*/InstanceId = 7"));
		assertEquals("WorkflowInstance", found.getCollectionName());
		// 8 was drawn but never stored, so no document matches.
		assertThrows(FinderException.class,
				() -> AbstractPersistanceObject.findByQuery(new QueryImpl("WorkflowInstance", "$a/*/InstanceId = 8")));
	}

	@Test
	void documentsAreFoundByUriAndDeletedByObjectKey() throws Exception {
		runner.executeUpdate("tig:insert-document('tig:///esb/Rule/r5', <Rule ObjectType='Rule' Id='5'/>)");
		// The answered URIs are full paths, so only their ending is checked.
		List uris = runner.executeDocumentURIQuery(new QueryImpl("Rule", "$a/*/@Id = '5'"));
		assertEquals(1, uris.size());
		assertTrue(((String) uris.get(0)).endsWith("/Rule/r5"), (String) uris.get(0));
		PersistanceObject rule = runner.findPersistObjectByURI("Rule", "r5");
		// The object found by URI carries the same criteria that key Rule 5 builds.
		assertEquals(new ObjectKey("Rule", 5).getQuery().getCriteria(), rule.getQuery().getCriteria());

		runner.deleteQuery(new ObjectKey("Rule", 5));
		assertEquals(0, runner.executeCountQuery("Rule"));
	}
}
