package com.lanronia.talon.cachemanager.ui.preferences.icons;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.cachemanager.ETCacheManagerPlugin;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.apache.commons.logging.Log;

public final class ETModelTypeUtils
{
   /** Apache logger  */
   private static Log log = ETLogFactory.getLog(ETCacheManagerPlugin.getDefault(), ETModelTypeUtils.class);
   
	private static final String CONFIG_FILE = "com/lanronia/talon/cachemanager/ui/preferences/icons/config/ImageAssociationConfig.xml";   //$NON-NLS-1$
	private static final String DIGESTER_FILE = "com/lanronia/talon/cachemanager/ui/preferences/icons/config/ImageAssociationConfigDigester.xml";   //$NON-NLS-1$
	/**
	 * Parsed once at class load. A missing rules file makes class initialisation fail. A parse
	 * error leaves this null, and toETSharedImageEnum then throws.
	 */
	private static final Vector<TypeImageAssociation> AVAILABLE_ASSOCIATION = (Vector<TypeImageAssociation>)digestInternalXMLFile(DIGESTER_FILE, CONFIG_FILE);
   
   //Prevents instantiation 
   private ETModelTypeUtils(){
      //Nothing to do in here
   }
   
   /**
    * Maps an element type to the shared image configured for it.
    * @param elementType
    * @return the associated shared image, or NOTFOUND if there is none
    */
   public static ETSharedImageEnum toETSharedImageEnum(ETElementTypeEnum elementType){
    	   // The first association whose object type matches the element name, ignoring case,
    	   // wins. elementType must not be null.
    	   for( TypeImageAssociation association : AVAILABLE_ASSOCIATION) {
    		   if (association.getObjectType().equalsIgnoreCase(elementType.getName()))
    			   return ETSharedImageEnum.getEnum(association.getImageID());
	}
      return ETSharedImageEnum.NOTFOUND;
   }   
   
	
	/**
	 * This method, besides being a wrapper for Digester's parse method, logs parse exceptions
	 * and returns null instead. A missing digester rules file raises a RuntimeException.
	 * 
	 * @param digesterFile
	 * @param xmlFile
	 * @return Object parsed object
	 */
	public static Object digestInternalXMLFile(String digesterFile, String xmlFile){
		// Both the rules file and the data file are resolved through the plugin class's loader.
		URL url = ETCacheManagerPlugin.class.getClassLoader().getResource(digesterFile);
		if (url == null) {
			throw new RuntimeException("Digest XML Failed");
		}
		Digester digester = DigesterLoader.createDigester(url);
		digester.setNamespaceAware(false);
		digester.setValidating(false);
		digester.setClassLoader(ETCacheManagerPlugin.class.getClassLoader());

		Object o = null;
		try (InputStream stream = ETCacheManagerPlugin.class.getClassLoader()
				.getResourceAsStream(xmlFile)) {
			o = digester.parse(stream);
		} catch (Exception e) {
			// Parse errors are logged only, and the caller receives null.
			log.error(e, e);
		}

		return o;
      
   }

}
