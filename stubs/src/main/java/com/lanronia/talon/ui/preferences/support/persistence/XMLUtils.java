/*
 * Stand-in for the XML helpers of the Talon client's UI.
 */
package com.lanronia.talon.ui.preferences.support.persistence;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * @name XMLUtils
 * @responsibility
 *	Turns DOM documents into text.
 */
public final class XMLUtils {

	private XMLUtils() {
		// static use only
	}

	/**
	 * @param document the document
	 * @return the document as XML text
	 * @throws IOException when it can't be serialised
	 */
	public static String stringValue(Document document) throws IOException {
		StringWriter writer = new StringWriter();
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
		} catch (TransformerException e) {
			throw new IOException(e);
		}
		return writer.toString();
	}
}
