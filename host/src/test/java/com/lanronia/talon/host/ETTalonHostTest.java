/*
 * Starts the assembled client twice in a separate JVM on one data folder and checks what each
 * start leaves on disk. The first start, with no stored settings, must write the default cache
 * settings and create the index folder. The test then stores a disabled cache, removes the index
 * folder and adds a temp folder, and the second start must read the disabled setting back, not
 * recreate the index and remove the temp folder. Both starts need target/classes and a
 * target/plugins folder holding an org.eclipse.osgi jar.
 */
package com.lanronia.talon.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The assembled client started unattended twice on a fresh data folder.
 */
public class ETTalonHostTest {

	private static final File DATA = new File("target/host-test/data");
	private static final File PREFS = new File(DATA,
			".metadata/.plugins/org.eclipse.core.runtime/.settings/com.lanronia.talon.cachemanager.prefs");
	private static final File INDEX = new File(DATA, ".talon/index");

	private static void runClient() throws Exception {
		// Takes the first org.eclipse.osgi jar that listFiles returns; with no match the index
		// fails, and with no plugins folder listFiles returns null.
		File osgi = new File("target/plugins").listFiles((dir, name) -> name.startsWith("org.eclipse.osgi-"))[0];
		// The framework jar goes on the class path because the launcher calls EclipseStarter
		// directly and leaves org.eclipse.osgi out of osgi.bundles; -clean makes Equinox discard
		// the configuration cached by an earlier run.
		Process client = new ProcessBuilder("java", "-Dtalon.autoclose=2000", "-cp", "target/classes" + File.pathSeparator + osgi,
				ETTalonLauncher.class.getName(), "target/plugins", "-data", DATA.getPath(), "-configuration",
				"target/host-test/configuration", "-clean", "-consoleLog").inheritIO().start();
		// waitFor returns false if the client is still running after two minutes, which fails the
		// test here.
		assertTrue(client.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, client.exitValue());
		File log = new File(DATA, ".metadata/.log");
		// Passes when there is no log, or when no logged line names a com.lanronia package.
		assertFalse(log.exists() && new String(Files.readAllBytes(log.toPath())).contains("com.lanronia"));
	}

	@Test
	public void startWritesTheDefaultsAndSecondStartReadsThemBack() throws Exception {
		// With no stored settings, the first start has to write the defaults itself.
		Files.deleteIfExists(PREFS.toPath());
		runClient();
		String prefs = new String(Files.readAllBytes(PREFS.toPath()));
		// The properties file format escapes '=' inside a value as '\=', so the XML attributes
		// appear with a backslash before each equals sign.
		assertTrue(prefs, prefs.contains("CACHE_MANAGER_PREFERENCES=") && prefs.contains("isCacheEnabled\\=\"true\"")
				&& prefs.contains("maxResultSize\\=\"1000\"") && prefs.contains("maxCacheSize\\=\"200000\""));
		assertTrue(INDEX.isDirectory());

		// a disabled cache read back on the second start leaves the object index uninitialized
		Files.write(PREFS.toPath(), prefs.replace("isCacheEnabled\\=\"true\"", "isCacheEnabled\\=\"false\"").getBytes());
		// Files.delete refuses a non-empty folder, so this needs the index folder to hold no
		// files.
		Files.delete(INDEX.toPath());
		File temp = new File(DATA, ".talon/temp/work");
		temp.mkdirs();
		runClient();
		// The folder can only come back if the second start initializes the index, which the
		// disabled setting must prevent.
		assertFalse(INDEX.exists());
		assertFalse(temp.getParentFile().exists());
		assertTrue(new String(Files.readAllBytes(PREFS.toPath())).contains("isCacheEnabled\\=\"false\""));
	}
}
