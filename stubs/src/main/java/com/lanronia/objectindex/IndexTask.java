/*
 * Stand-in for a task of the Talon client's object index.
 */
package com.lanronia.objectindex;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * @name IndexTask
 * @responsibility
 *	A piece of index work handed to the populator's worker thread.
 */
public final class IndexTask {

	private final Future<?> future;

	IndexTask(Future<?> future) {
		this.future = future;
	}

	/**
	 * Waits until the task has run.
	 * @throws InterruptedException when the wait is interrupted
	 */
	public void waitForTerminate() throws InterruptedException {
		try {
			future.get();
		} catch (ExecutionException e) {
			throw new IllegalStateException(e.getCause());
		}
	}
}
