package com.lanronia.talon.cachemanager.core;

import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.talon.core.cachemanager.CacheObjectSniffer.DDLState;

import java.util.Map;

/**
 * @name ETObjectIdentifierScope
 * @responsibility Holds the data source ID along with the ObjectIdentifiers that were used during a DDL SQL Statement
 */
public class ETObjectIdentifierScope implements IETObjectIdentifierScope {
	
	
	/** ID of the data source related to the object identifier */
	private String dataSourceID;
	
	/** Map of object identifier and the DDL State for each object identifier*/
	private Map<ObjectIdentifier, DDLState> objectIdentifiersMap;

	/**
	 * @param dataSourceID
	 * @param objectIdentifiersMap
	 */
	public ETObjectIdentifierScope(String dataSourceID,
			Map<ObjectIdentifier, DDLState> objectIdentifiersMap) {
		super();
		// Both arguments are required; either null throws IllegalArgumentException. An empty map
		// is accepted.
		if(dataSourceID == null || objectIdentifiersMap == null)
			throw new IllegalArgumentException();
		this.dataSourceID = dataSourceID;
		// The caller's map is kept by reference, so later changes to it show through
		// getObjectIdentifiersMap().
		this.objectIdentifiersMap = objectIdentifiersMap;
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.cachemanager.core.IETObjectIdentifierScope#getDataSourceID()
	 */
	public String getDataSourceID() {
		return dataSourceID;
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.cachemanager.core.IETObjectIdentifierScope#getObjectIdentifiersMap()
	 */
	public Map<ObjectIdentifier, DDLState> getObjectIdentifiersMap() {
		return objectIdentifiersMap;
	}
		

}
