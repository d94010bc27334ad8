/*
 * Stand-in for the selector of the Talon client's object index.
 */
package com.lanronia.objectindex;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @name ObjectSelector
 * @responsibility
 *	Reads back what the index holds.
 */
public final class ObjectSelector {

	private final Map<ServerIdentifier, Set<ObjectIdentifier>> objects;

	private final int maxResultSize;

	ObjectSelector(Map<ServerIdentifier, Set<ObjectIdentifier>> objects, int maxResultSize) {
		this.objects = objects;
		this.maxResultSize = maxResultSize;
	}

	/**
	 * @param sid the server
	 * @return the objects that the index holds for that server, at most the maximum result size
	 */
	public List<ObjectIdentifier> selectObjects(ServerIdentifier sid) {
		List<ObjectIdentifier> result = new ArrayList<ObjectIdentifier>();
		synchronized (objects) {
			Set<ObjectIdentifier> held = objects.get(sid);
			if (held != null)
				for (ObjectIdentifier oid : held)
					if (result.size() < maxResultSize)
						result.add(oid);
		}
		return result;
	}
}
