package com.lanronia.talon.cachemanager.ui.preferences.persistence;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.cachemanager.ETCacheManagerPlugin;
import com.lanronia.talon.cachemanager.core.IETCachePreferenceStore;
import com.lanronia.talon.ui.preferences.support.persistence.ReaderWriterException;
import com.lanronia.talon.ui.preferences.support.persistence.XMLUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reader/Writer class for saving/loading IETCachePreferenceStore in any format 
 * we choose for storage.  In this case we marshal/unmarshall the object from/to a 
 * simple XML string.
 */
public final class ETCachePreferenceStoreReaderWriter
	implements IETCachePreferenceStoreReaderWriter {
	
	private static Log log = 
        ETLogFactory.getLog(ETCacheManagerPlugin.getDefault(), 
                            ETCachePreferenceStoreReaderWriter.class);		
	
	/**
	 * These names form the stored format. Renaming one makes existing stored values fall back
	 * silently to defaults for that setting.
	 */
	public static final String CACHE_ROOT = "cache";
			
	public static final String CACHE_CONFIGURATION_ELEMENT = "configuration";
	public static final String CACHE_ENABLED_ATTRIBUTE     = "isCacheEnabled";
	public static final String CACHE_PERSISTED_ATTRIBUTE   = "isCachePersisted";	
	public static final String MAX_CACHE_SIZE_ATTRIBUTE    = "maxCacheSize";
	public static final String MAX_RESULT_SIZE_ATTRIBUTE   = "maxResultSize";
	public static final String ON_DEMAND_ATTRIBUTE         = "isOnDemand";    	
	
	/**
	 * The source for the data.
	 */
	private IPreferenceStore preferenceStore;
	/**
	 * the key located in the IPreferenceStore
	 */
	private String key;
	/**
	 * Initialization indicator
	 */
	private boolean initialized = false;

	private ETCachePreferenceStoreReaderWriter() {
		// no-op
	}
	
	/**
	 * ETCachePreferenceStoreReaderWriter constructor
	 * 
	 * @param preferenceStore
	 * @param key the key to store the XMLDocument in the PreferenceStore.
	 */
	public ETCachePreferenceStoreReaderWriter(
		IPreferenceStore preferenceStore,
		String key) {
		this();
		// Every instance is built through here, so load and save work right away. initialize can
		// be called again later to rebind the store and key.
		this.initialize(preferenceStore, key);
	}
	
	/**
	 * Initialize the fields, so that we can call the load/save APIs
	 * @param preferenceStore
	 * @param key the key to store the XMLDocument in the PreferenceStore.
	 */
	public void initialize(IPreferenceStore preferenceStore, String key) {
		// Neither argument is checked. A null store fails only when load or save first runs.
		this.preferenceStore = preferenceStore;
		this.key = key;
		this.initialized = true;
	}
	
	/**
	 * API to load the cache preference
	 * 
	 * @return IETCachePreferenceStore
	 * @throws ReaderWriterException
	 */
	public IETCachePreferenceStore load(
			) throws ReaderWriterException {
		// verify that we've been initialized.
		if (this.initialized == false) {
			throw new IllegalStateException(
					NLS.bind(ETMessages.
					ETCachePreferenceStoreReaderWriter_0, 
					ETCachePreferenceStoreReaderWriter.class));
		}
		
		String stringValue = this.preferenceStore.getString(this.key);
		IETCachePreferenceStore cacheStore;
		
		// JFace getString returns an empty string for an unknown key. A first load therefore
		// builds defaults and writes them back, so later loads parse the stored XML instead.
		if (StringUtils.isBlank(stringValue)) {
			cacheStore = new ETCachePreferenceStore();
			save(cacheStore);			
			log.debug(ETMessages.ETCachePreferenceStoreReaderWriter_1);
		} else {
			cacheStore = ETCachePreferenceStoreReaderWriter
				.parseString(stringValue);
		}
		
		return cacheStore;
	}

	/**
	 * API to save the cache preference, by just creating
	 * an XML String from the object.
	 * @param cacheStore
	 * @throws ReaderWriterException
	 */
	public void save(
		IETCachePreferenceStore cacheStore)
		throws ReaderWriterException {
		// verify that we've been initialized.
		if (this.initialized == false) {
			throw new IllegalStateException(
					NLS.bind(ETMessages.
					ETCachePreferenceStoreReaderWriter_0, 
					ETCachePreferenceStoreReaderWriter.class));
		}
		String stringValue = ETCachePreferenceStoreReaderWriter
			.stringValue(cacheStore);
		this.preferenceStore.setValue(this.key, stringValue);
	}

	/**
	 * Parses an XML String representing the CACHE configuration into 
	 * an IETCachePreferenceStore
	 * @param stringValue
	 * @return
	 * @throws ReaderWriterException
	 */
	public static IETCachePreferenceStore parseString(
			String stringValue) throws ReaderWriterException {
		// load never passes a blank value, so these two checks matter only for direct callers.
		if (stringValue == null) {
			throw new ReaderWriterException(
					ETMessages.
						ETCachePreferenceStoreReaderWriter_2);
		}
		stringValue = stringValue.trim();
		if (stringValue.length() == 0) {
			throw new ReaderWriterException(
					ETMessages.
						ETCachePreferenceStoreReaderWriter_3);
		}
		Reader reader = new StringReader(stringValue);
		InputSource source = new InputSource(reader);
		
		// Parsing starts from defaults and overwrites only the attributes that are present.
		IETCachePreferenceStore cacheStore = 
			new ETCachePreferenceStore();
		
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.
			newInstance();	
			// the stored value never needs a DOCTYPE, so refuse external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			
			DocumentBuilder parser = factory.newDocumentBuilder();
			Document document = parser.parse(source);		
			
			// only process the cache configuration
			NodeList configurationNodes = document.
			getElementsByTagName(CACHE_CONFIGURATION_ELEMENT);

            // getElementsByTagName searches the whole document and the root name is never checked.
            // Only the first configuration element is read, and with none the defaults are
            // returned.
            if (configurationNodes.getLength() > 0) {
                loadCacheConfiguration(configurationNodes.item(0),
                	cacheStore);		    
            }
			
		} catch (ParserConfigurationException e) {
			throw new ReaderWriterException(e);
		} catch (SAXException e) {
			throw new ReaderWriterException(e);
		} catch (IOException e) {
			throw new ReaderWriterException(e);
		}
		
		return cacheStore;
	}
	
	/**
	 * Load the configuration from the appropriate attributes
	 * @param configurationNode
	 * @param cacheStore
	 */
	private static void loadCacheConfiguration(
			Node configurationNode, 
			IETCachePreferenceStore cacheStore) {
		
		// getElementsByTagName returns only elements, so this cast holds.
		Element configurationElement = (Element) configurationNode;
		
		// DOM getAttribute returns an empty string for a missing attribute, so the isNotEmpty
		// checks leave the default in place.
		String enableCache = configurationElement.getAttribute(CACHE_ENABLED_ATTRIBUTE);
		
		if (StringUtils.isNotEmpty(enableCache)) {
			// Boolean.valueOf gives true only for "true" in any case. Any other non-empty text
			// turns the flag off.
			cacheStore.setCacheEnabled(Boolean.valueOf(enableCache).booleanValue());
		}
		
		String maxCacheSizeAttribute = configurationElement.getAttribute(MAX_CACHE_SIZE_ATTRIBUTE);
		if (StringUtils.isNotEmpty(maxCacheSizeAttribute)) {
			// A non-numeric value makes Integer.parseInt throw NumberFormatException. It is not
			// wrapped in ReaderWriterException and propagates out of parseString and load.
			cacheStore.setMaxCacheSize(Integer.parseInt(maxCacheSizeAttribute));
		}
		
		String maxResultSizeAttribute = configurationElement.getAttribute(MAX_RESULT_SIZE_ATTRIBUTE);
		if (StringUtils.isNotEmpty(maxResultSizeAttribute)) {
			cacheStore.setMaxResultSize(Integer.parseInt(maxResultSizeAttribute));
		}
		
		String isOnDemandAttribute = configurationElement.getAttribute(ON_DEMAND_ATTRIBUTE);
		if (StringUtils.isNotEmpty(isOnDemandAttribute)) {
			cacheStore.setIsOnDemand(Boolean.valueOf(isOnDemandAttribute).booleanValue());
		}		
	}

	/**
	 * Returns an XMLString
	 * @param cacheStore
	 * @return
	 * @throws ReaderWriterException
	 */
	public static String stringValue(
			IETCachePreferenceStore cacheStore) 
			throws ReaderWriterException {
		try {					
			// Only the four configuration attributes are written. The indexed types do not survive
			// a save and load.
			Document document = getDocument(cacheStore);
			return XMLUtils.stringValue(document);
		} catch (ParserConfigurationException e) {
			throw new ReaderWriterException(e);
		} catch (FactoryConfigurationError e) {
			// FactoryConfigurationError is an Error, not an Exception, and is converted here as
			// well.
			throw new ReaderWriterException(e);
		} catch (IOException e) {
			throw new ReaderWriterException(e);
		}
	}

	/**
	 * Returns the XML Document that represents the configuration and different 
	 * attributes to it.
	 * @param cacheStore
	 * @return
	 * @throws ParserConfigurationException
	 * @throws FactoryConfigurationError
	 */
	public static Document getDocument(
			IETCachePreferenceStore cacheStore) 
			throws ParserConfigurationException, 
				FactoryConfigurationError  {
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser = factory.newDocumentBuilder();
		
		Document document = parser.newDocument();
		// The layout is a cache root with one configuration child, matching what parseString looks
		// for.
		Node root = document.createElement(ETCachePreferenceStoreReaderWriter.CACHE_ROOT);
		document.appendChild(root);
		
		Node configurationNode = document.createElement(CACHE_CONFIGURATION_ELEMENT);
		
		root.appendChild(configurationNode);
		NamedNodeMap cacheAttributes = configurationNode.getAttributes();

		Attr isCacheEnabled = document.createAttribute(CACHE_ENABLED_ATTRIBUTE);
		isCacheEnabled.setValue(Boolean.toString(cacheStore.isCacheEnabled()));
		cacheAttributes.setNamedItem(isCacheEnabled);	
		
		Attr maxCacheSize = document.createAttribute(MAX_CACHE_SIZE_ATTRIBUTE);
		// The integer round-trips as decimal text, for example 200000 is written as "200000" and
		// read back with Integer.parseInt.
		maxCacheSize.setValue(String.valueOf(cacheStore.getMaxCacheSize()));
		cacheAttributes.setNamedItem(maxCacheSize);		
		
		Attr maxResultSize = document.createAttribute(MAX_RESULT_SIZE_ATTRIBUTE);
		maxResultSize.setValue(String.valueOf(cacheStore.getMaxResultSize()));
		cacheAttributes.setNamedItem(maxResultSize);		
		
		Attr isOnDemand = document.createAttribute(ON_DEMAND_ATTRIBUTE);
		isOnDemand.setValue(Boolean.toString(cacheStore.isOnDemand()));
		cacheAttributes.setNamedItem(isOnDemand);			
		
		return document;
	}	
	
}
