/*
 * Stand-in for the configuration helpers of the Talon client's commons.
 */
package com.lanronia.talon.commons.support;

import java.io.InputStream;
import java.net.URL;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.apache.commons.logging.LogFactory;

/**
 * @name ETConfigManager
 * @responsibility
 *	Reads a plug-in's XML configuration files with Digester rules.
 */
public final class ETConfigManager {

	private ETConfigManager() {
		// static use only
	}

	/**
	 * Parses an XML file by the rules of a Digester rules file, both found through the loader.
	 * @param loader the class loader holding both files and the classes that the rules create
	 * @param digesterFile the rules file
	 * @param xmlFile the file to parse
	 * @return the parsed object, or null when parsing fails
	 */
	public static Object digestInternalXMLFile(ClassLoader loader, String digesterFile, String xmlFile) {
		URL url = loader.getResource(digesterFile);
		if (url == null)
			throw new RuntimeException("Digest XML Failed"); //$NON-NLS-1$
		Digester digester = DigesterLoader.createDigester(url);
		digester.setNamespaceAware(false);
		digester.setValidating(false);
		digester.setClassLoader(loader);
		try (InputStream stream = loader.getResourceAsStream(xmlFile)) {
			return digester.parse(stream);
		} catch (Exception e) {
			LogFactory.getLog(ETConfigManager.class).error(e, e);
			return null;
		}
	}
}
