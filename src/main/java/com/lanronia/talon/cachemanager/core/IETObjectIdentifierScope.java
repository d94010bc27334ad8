package com.lanronia.talon.cachemanager.core;

import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.talon.core.cachemanager.CacheObjectSniffer.DDLState;

import java.util.Map;

/**
 * @name IETObjectIdentifierScope
 * @responsibility Holds the data source ID along with the ObjectIdentifiers that were used during a DDL SQL Statement
 */
public interface IETObjectIdentifierScope {
	

	/**
	 * Returns the ID of the data source where the DDL statements were executed
	 * @return String
	 */
	public abstract String getDataSourceID();

	/**
	 * Returns the Map of object identifier and its DDLState
	 * @return Map<ObjectIdentifier, DDLState>
	 */
	public abstract Map<ObjectIdentifier, DDLState> getObjectIdentifiersMap();


}
