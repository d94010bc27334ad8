/*
 * Starts the stand-in Talon client: Equinox with every bundle of a plug-ins folder.
 */
package com.lanronia.talon.host;

import java.io.File;
import java.util.Arrays;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * @name ETTalonLauncher
 * @responsibility
 *	Installs every bundle jar of the plug-ins folder given as first argument, starts the stand-in
 *	Talon application and product, and exits with the application's code. The other arguments go
 *	to Equinox (-data, -configuration, -consoleLog ...).
 */
public final class ETTalonLauncher {

	private ETTalonLauncher() {
		// main only
	}

	public static void main(String[] args) throws Exception {
		File plugins = new File(args[0]).getAbsoluteFile();
		File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar")); //$NON-NLS-1$
		Arrays.sort(jars);
		StringBuilder bundles = new StringBuilder();
		for (File jar : jars) {
			String name = symbolicName(jar);
			if (name == null || name.equals("org.eclipse.osgi")) //$NON-NLS-1$
				continue;
			bundles.append(bundles.length() == 0 ? "" : ",").append("reference:").append(jar.toURI()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (name.equals("org.eclipse.equinox.common") || name.equals("org.apache.felix.scr") //$NON-NLS-1$ //$NON-NLS-2$
					|| name.equals("org.eclipse.equinox.event")) //$NON-NLS-1$
				bundles.append("@2:start"); //$NON-NLS-1$
			else if (name.equals("org.eclipse.core.runtime")) //$NON-NLS-1$
				bundles.append("@start"); //$NON-NLS-1$
		}
		System.setProperty("osgi.bundles", bundles.toString()); //$NON-NLS-1$
		System.setProperty("osgi.bundles.defaultStartLevel", "4"); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty("osgi.install.area", plugins.getParentFile().toURI().toString()); //$NON-NLS-1$
		System.setProperty("eclipse.application", "com.lanronia.talon.core.application"); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty("eclipse.product", "com.lanronia.talon.core.product"); //$NON-NLS-1$ //$NON-NLS-2$
		Object result = EclipseStarter.run(Arrays.copyOfRange(args, 1, args.length), null);
		System.exit(result instanceof Integer ? ((Integer) result).intValue() : 0);
	}

	/** The jar's Bundle-SymbolicName without its attributes, or null when it is no bundle. */
	private static String symbolicName(File jar) throws Exception {
		try (JarFile file = new JarFile(jar)) {
			Manifest manifest = file.getManifest();
			String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName"); //$NON-NLS-1$
			return name == null ? null : name.split(";")[0].trim(); //$NON-NLS-1$
		}
	}
}
