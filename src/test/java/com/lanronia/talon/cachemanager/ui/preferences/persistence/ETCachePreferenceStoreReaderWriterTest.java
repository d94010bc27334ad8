/*
 * Round-trips the four cache settings through one key of an in-memory preference store as XML. A
 * blank value loads the defaults and writes them back, attributes that are not given keep their
 * defaults, and malformed XML is reported as a ReaderWriterException.
 */
package com.lanronia.talon.cachemanager.ui.preferences.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronia.talon.cachemanager.core.IETCachePreferenceStore;
import com.lanronia.talon.ui.preferences.support.persistence.ReaderWriterException;

import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Test;

/** The settings stored as XML in a preference store. */
public class ETCachePreferenceStoreReaderWriterTest {

	private static final String KEY = IETCachePreferenceStore.CACHE_MANAGER_PREFERENCES;

	/**
	 * JUnit creates a new instance for each test, so each test starts with an empty store.
	 */
	private final PreferenceStore store = new PreferenceStore();

	private final ETCachePreferenceStoreReaderWriter readerWriter = new ETCachePreferenceStoreReaderWriter(store, KEY);

	@Test
	public void saveThenLoadKeepsTheFourSettings() throws Exception {
		// Every value differs from its default (false, 500, 300 and false, against true, the
		// default cache size, 1000 and true), so a load that returned defaults would fail.
		ETCachePreferenceStore saved = new ETCachePreferenceStore();
		saved.setCacheEnabled(false);
		saved.setMaxCacheSize(500);
		saved.setMaxResultSize(300);
		saved.setIsOnDemand(false);
		readerWriter.save(saved);
		IETCachePreferenceStore loaded = readerWriter.load();
		assertFalse(loaded.isCacheEnabled());
		assertEquals(500, loaded.getMaxCacheSize());
		assertEquals(300, loaded.getMaxResultSize());
		assertFalse(loaded.isOnDemand());
	}

	@Test
	public void blankGivesTheDefaultsAndWritesThemBack() throws Exception {
		// Whitespace alone counts as blank.
		store.setValue(KEY, "  ");
		IETCachePreferenceStore loaded = readerWriter.load();
		assertTrue(loaded.isCacheEnabled());
		assertEquals(IETCachePreferenceStore.DEFAULT_MAX_RESULT_SIZE, loaded.getMaxResultSize());
		// stringValue of a new store is the defaults serialized, so the stored value must be
		// exactly that string.
		assertEquals(ETCachePreferenceStoreReaderWriter.stringValue(new ETCachePreferenceStore()), store.getString(KEY));
	}

	@Test
	public void missingAttributesKeepTheDefaults() throws Exception {
		// Only the result size is given; it loads as 200 and the other three keep their defaults.
		store.setValue(KEY, "<cache><configuration maxResultSize=\"200\"/></cache>");
		IETCachePreferenceStore loaded = readerWriter.load();
		assertEquals(200, loaded.getMaxResultSize());
		assertTrue(loaded.isCacheEnabled());
		assertEquals(IETCachePreferenceStore.DEFAULT_MAX_CACHE_SIZE, loaded.getMaxCacheSize());
		assertTrue(loaded.isOnDemand());
	}

	@Test(expected = ReaderWriterException.class)
	public void malformedXmlIsAReaderWriterException() throws Exception {
		// The unclosed tag cannot be parsed.
		store.setValue(KEY, "<cache><configuration");
		readerWriter.load();
	}
}
