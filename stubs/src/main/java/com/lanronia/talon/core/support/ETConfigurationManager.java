/*
 * Stand-in for the configuration manager of the Talon client's core.
 */
package com.lanronia.talon.core.support;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.eclipse.core.runtime.Platform;

/**
 * @name ETConfigurationManager
 * @responsibility
 *	Knows the content providers of the datasources by id, and the instance's folders.
 */
public final class ETConfigurationManager {

	private static final Map<String, IETContentProvider> CONTENT_PROVIDERS = new ConcurrentHashMap<String, IETContentProvider>();

	private ETConfigurationManager() {
		// static use only
	}

	/**
	 * Registers the content provider of a datasource.
	 * @param datasourceId the datasource's id
	 * @param contentProvider its content provider
	 */
	public static void registerContentProvider(String datasourceId, IETContentProvider contentProvider) {
		CONTENT_PROVIDERS.put(datasourceId, contentProvider);
	}

	/**
	 * @param datasourceId the datasource's id
	 * @return its content provider, or null when none is registered
	 */
	public static IETContentProvider getContentProviderforDatasource(String datasourceId) {
		return CONTENT_PROVIDERS.get(datasourceId);
	}

	/**
	 * @return the folder of the object index
	 */
	public static String getInstanceIndexDBLocation() {
		return new File(getInstanceFolder(), "index").getPath(); //$NON-NLS-1$
	}

	/**
	 * Deletes the instance's temp folder and all it holds.
	 */
	public static void deleteInstanceTempLocation() {
		File temp = new File(getInstanceFolder(), "temp"); //$NON-NLS-1$
		if (!temp.exists())
			return;
		try (Stream<java.nio.file.Path> paths = Files.walk(temp.toPath())) {
			paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		} catch (IOException e) {
			// left for the next start
		}
	}

	/** The Talon folder of the instance (workspace) location, or of java.io.tmpdir outside OSGi. */
	private static File getInstanceFolder() {
		if (Platform.isRunning() && Platform.getInstanceLocation() != null)
			return new File(Platform.getInstanceLocation().getURL().getFile(), ".talon"); //$NON-NLS-1$
		return new File(System.getProperty("java.io.tmpdir"), "talon"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
