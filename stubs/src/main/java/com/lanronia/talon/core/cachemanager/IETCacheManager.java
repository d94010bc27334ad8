/*
 * Stand-in for the cache manager interface of the Talon client's core.
 */
package com.lanronia.talon.core.cachemanager;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.objectindex.ObjectSelector;
import com.lanronia.talon.core.cachemanager.CacheObjectSniffer.DDLState;

import java.util.Map;

/**
 * @name IETCacheManager
 * @responsibility
 *	The cache manager that the core's plug-ins call.
 */
public interface IETCacheManager {

	ObjectSelector getObjectSelector();

	void clear();

	boolean isEnabled();

	void initialize(ServerIdentifier sid, String catalogSchema);

	void cacheObjects(String datasourceId, Map<ObjectIdentifier, DDLState> objectIdentifiersMap);
}
