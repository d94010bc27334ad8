/*
 * Stand-in for the populator of the Talon client's object index.
 */
package com.lanronia.objectindex;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.ObjectIdentifier;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * @name IndexPopulator
 * @responsibility
 *	Adds objects to the index and removes them, one task at a time on its own worker thread.
 */
public final class IndexPopulator {

	private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "Object index populator"); //$NON-NLS-1$
		thread.setDaemon(true);
		return thread;
	});

	private final Map<ServerIdentifier, Set<ObjectIdentifier>> objects;

	private final int maxCacheSize;

	/** The catalog schemas initialized, by server. */
	private final Map<ServerIdentifier, Set<String>> initialized = new HashMap<ServerIdentifier, Set<String>>();

	IndexPopulator(Map<ServerIdentifier, Set<ObjectIdentifier>> objects, int maxCacheSize) {
		this.objects = objects;
		this.maxCacheSize = maxCacheSize;
	}

	/**
	 * Removes every object of every server.
	 * @return the task
	 */
	public IndexTask clear() {
		return submit(() -> objects.clear());
	}

	/**
	 * Removes one object of a server.
	 * @return the task
	 */
	public IndexTask clear(ServerIdentifier sid, ObjectIdentifier oid) {
		return submit(() -> {
			Set<ObjectIdentifier> held = objects.get(sid);
			if (held != null)
				held.remove(oid);
		});
	}

	/**
	 * Adds an object under its server, unless the index already holds its most objects.
	 * @param monitor not used by this stand-in
	 * @param refresh not used by this stand-in
	 * @return the task
	 */
	public IndexTask index(ServerIdentifier sid, ObjectIdentifier oid, IProgressMonitor monitor, boolean refresh) {
		return submit(() -> {
			int size = 0;
			for (Set<ObjectIdentifier> held : objects.values())
				size += held.size();
			if (size < maxCacheSize)
				objects.computeIfAbsent(sid, key -> new LinkedHashSet<ObjectIdentifier>()).add(oid);
		});
	}

	/**
	 * Records a catalog schema of a server as initialized.
	 * @return the task
	 */
	public IndexTask initialize(ServerIdentifier sid, String catalogSchema) {
		return submit(() -> initialized.computeIfAbsent(sid, key -> new HashSet<String>()).add(catalogSchema));
	}

	void shutdown() {
		worker.shutdown();
	}

	private IndexTask submit(Runnable work) {
		return new IndexTask(worker.submit(() -> {
			synchronized (objects) {
				work.run();
			}
		}));
	}
}
