/*
 * Tests the cache manager singleton against the in-memory object index. That index keeps its
 * objects in a static map, so setUp empties it and seeds one object before each test. Index work
 * runs on the populator's worker thread, so the tests wait on tasks, poll or sleep before they
 * read the index. The settings are read from the shared in-memory preference store, and writing to
 * it reloads them.
 */
package com.lanronia.talon.cachemanager.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.objectindex.IndexPopulator;
import com.lanronia.objectindex.ObjectIndex;
import com.lanronia.talon.cachemanager.ETTestPlugin;
import com.lanronia.talon.core.cachemanager.CacheObjectSniffer.DDLState;
import com.lanronia.talon.core.cachemanager.IETCacheManager;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETContentProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;

/** The cache manager service, and its reload when the stored settings change. */
public class ETCacheManagerTest {

	private static final ServerIdentifier SID = new ServerIdentifier("orcl");
	private static final ObjectIdentifier DROPPED = new ObjectIdentifier("HR", "OLD");
	private static final ObjectIdentifier CREATED = new ObjectIdentifier("HR", "NEW");
	private static final ObjectIdentifier ALTERED = new ObjectIdentifier("HR", "CHANGED");

	private IETCacheManager manager;

	@Before
	public void setUp() throws Exception {
		// Starts the plug-in once per JVM, stores caching as enabled with result size 1000 and
		// saves those settings, which leaves the object index initialized.
		ETTestPlugin.startEnabled(1000);
		manager = ETCacheManager.instance();
		ETConfigurationManager.registerContentProvider("live", new ETContentProvider("ORACLE", SID, true));
		// The populator runs its tasks one at a time in submission order, so waiting on the next
		// task also covers a clear submitted before it through the same populator.
		manager.clear();
		// Adds only while the index holds fewer objects than its cache size, and waitForTerminate
		// blocks until the worker has run the task.
		ObjectIndex.getIndexPopulator().index(SID, DROPPED, null, false).waitForTerminate();
	}

	private Set<ObjectIdentifier> indexed() {
		// Copied into a set so the comparison ignores order; the selector is null, and this
		// throws, while the index is disabled.
		return new HashSet<ObjectIdentifier>(manager.getObjectSelector().selectObjects(SID));
	}

	@Test
	public void cacheObjectsDropsThenIndexesCreatedAndAltered() throws Exception {
		// From setUp the index holds DROPPED; the DROP removes it while CREATE and ALTER add their
		// objects, leaving {CREATED, ALTERED}.
		Map<ObjectIdentifier, DDLState> changes = new LinkedHashMap<ObjectIdentifier, DDLState>();
		changes.put(CREATED, DDLState.CREATE);
		changes.put(DROPPED, DDLState.DROP);
		changes.put(ALTERED, DDLState.ALTER);
		manager.cacheObjects("live", changes);
		Set<ObjectIdentifier> expected = new HashSet<ObjectIdentifier>(Arrays.asList(CREATED, ALTERED));
		// Polls up to 100 times at 50 ms, about five seconds, because the changes are applied on
		// the worker thread.
		for (int i = 0; i < 100 && !indexed().equals(expected); i++)
			Thread.sleep(50);
		assertEquals(expected, indexed());
	}

	@Test
	public void cacheObjectsIgnoresWhatItCannotServe() throws Exception {
		ETConfigurationManager.registerContentProvider("offline", new ETContentProvider("ORACLE", SID, false));
		ETConfigurationManager.registerContentProvider("other", new ETContentProvider("NOSQL", SID, true));
		Map<ObjectIdentifier, DDLState> drop = new LinkedHashMap<ObjectIdentifier, DDLState>();
		drop.put(DROPPED, DDLState.DROP);
		// None of these four calls may touch the index: an empty change map, an unregistered id, a
		// provider built with false, and a provider of another database type.
		manager.cacheObjects("live", new LinkedHashMap<ObjectIdentifier, DDLState>());
		manager.cacheObjects("unknown", drop);
		manager.cacheObjects("offline", drop);
		manager.cacheObjects("other", drop);
		// Nothing can be polled for, so a fixed wait gives any wrongly submitted task time to run
		// before the check.
		Thread.sleep(300);
		assertEquals(new HashSet<ObjectIdentifier>(Arrays.asList(DROPPED)), indexed());
	}

	@Test
	public void clearEmptiesTheIndex() {
		manager.clear();
		// No waiting comes first, so this expects the removal done by the time clear returns.
		assertTrue(indexed().isEmpty());
	}

	@Test
	public void initializeReachesThePopulatorOnlyWhileEnabled() {
		IndexPopulator populator = mock(IndexPopulator.class);
		// The static mock is closed by the try block, so ObjectIndex answers for real again in
		// later tests.
		try (MockedStatic<ObjectIndex> index = mockStatic(ObjectIndex.class)) {
			index.when(ObjectIndex::getIndexPopulator).thenReturn(populator);
			manager.initialize(SID, "HR");
			verify(populator).initialize(SID, "HR");
			// Writing the store reloads the settings, so the manager is disabled for the next
			// call.
			ETTestPlugin.store(false, 1000);
			manager.initialize(SID, "SCOTT");
			verify(populator, never()).initialize(SID, "SCOTT");
		}
	}

	@Test
	public void writingTheSettingsReloadsThem() {
		ETTestPlugin.store(false, 3000);
		assertFalse(manager.isEnabled());
		assertEquals(3000, ETCacheManager.getPreferences().getMaxResultSize());
		// An unparseable value reloads as the defaults here, although the reader-writer's load
		// throws on this same string.
		ETTestPlugin.STORE.setValue(IETCachePreferenceStore.CACHE_MANAGER_PREFERENCES, "<cache><configuration");
		assertTrue(manager.isEnabled());
		assertEquals(IETCachePreferenceStore.DEFAULT_MAX_RESULT_SIZE, ETCacheManager.getPreferences().getMaxResultSize());
	}
}
