/*
 * Stand-in for the object index of the Talon client: an in-memory index of database objects.
 */
package com.lanronia.objectindex;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.ObjectIdentifier;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @name ObjectIndex
 * @responsibility
 *	Enables and disables the index, and hands out its populator and selector while enabled. The
 *	indexed objects outlive a disable, as a stored index would.
 */
public final class ObjectIndex {

	/** The indexed objects of each server. */
	private static final Map<ServerIdentifier, Set<ObjectIdentifier>> OBJECTS = new HashMap<ServerIdentifier, Set<ObjectIdentifier>>();

	private static IndexPopulator populator;

	private static ObjectSelector selector;

	private ObjectIndex() {
		// static use only
	}

	/**
	 * Enables the index, creating its location folder.
	 * @param location the folder of the index
	 * @param maxCacheSize the most objects that the index holds
	 * @param maxResultSize the most objects that a selection answers
	 * @param recreate not used by this stand-in
	 * @param indexedTypes the kinds of objects to index
	 */
	public static synchronized void initialize(String location, int maxCacheSize, int maxResultSize,
			boolean recreate, IndexedTypesEnum[] indexedTypes) {
		disable();
		new File(location).mkdirs();
		populator = new IndexPopulator(OBJECTS, maxCacheSize);
		selector = new ObjectSelector(OBJECTS, maxResultSize);
	}

	public static synchronized boolean isEnabled() {
		return populator != null;
	}

	/**
	 * Disables the index; tasks already handed to the populator still run.
	 */
	public static synchronized void disable() {
		if (populator != null)
			populator.shutdown();
		populator = null;
		selector = null;
	}

	/**
	 * @return the populator, or null while the index is disabled
	 */
	public static synchronized IndexPopulator getIndexPopulator() {
		return populator;
	}

	/**
	 * @return the selector, or null while the index is disabled
	 */
	public static synchronized ObjectSelector getObjectSelector() {
		return selector;
	}
}
