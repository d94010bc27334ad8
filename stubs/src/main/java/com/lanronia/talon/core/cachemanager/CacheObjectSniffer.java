/*
 * Stand-in for the DDL sniffer of the Talon client's core.
 */
package com.lanronia.talon.core.cachemanager;

/**
 * @name CacheObjectSniffer
 * @responsibility
 *	Holds the kinds of DDL change made to a database object.
 */
public final class CacheObjectSniffer {

	/** The DDL change made to an object. */
	public enum DDLState {
		CREATE, ALTER, DROP
	}

	private CacheObjectSniffer() {
		// holds the enumeration only
	}
}
