package com.lanronia.talon.cachemanager.ui.preferences.icons;

import com.lanronia.talon.cachemanager.ETCacheManagerPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

/**
 * 
 * A class that manages icons using different approaches as needed.  The idea is to share references to
 * Image objects.  Images are generated as needed and are disposed as necessary
 *
 */
public final class ETIconManager {
	
	/**
	 * The map from URL to the image
	 */
	private static Map<URL, Image> urlImageMap = new HashMap<URL, Image>();
	
	/**
	 * The map from ImageDescriptor to image
	 */
	private static Map<ImageDescriptor, Image> descriptorImageMap = new HashMap<ImageDescriptor, Image>();
	
	/**
	 * The map where the key is the class name and the path of the image
	 */
	private static Map<String, Image> classImageMap = new HashMap<String, Image>();
	
	/**
	 * The map where the key is the plugin class name and the image file
	 */
	private static Map<String, Image> pluginImageFileMap = new HashMap<String, Image>();
	
	/**
	 * The decorated images; the key is the image to decorate and the value maps each decorator to the decorated image
	 */
	private static Map<Image, HashMap<Image, Image>> imageToDecoratorMap = new HashMap<Image, HashMap<Image, Image>>();
	
	/**
	 * The images decorated in the lower-left corner, keyed like imageToDecoratorMap
	 */
	private static Map<Image, HashMap<Image, Image>> imageToLeftDownDecoratorMap = new HashMap<Image, HashMap<Image, Image>>();
	
	/**
	 * Number of callers holding each cached image. Images from classImageMap and
	 * pluginImageFileMap are never counted here; they are released only by disposeImages.
	 */
	private static Map<Image, Integer> consumers = new HashMap<Image, Integer>();
	
	/**
	 * Hiding not used constuctor
	 */
	private ETIconManager(){
		// Does nothing
	}
	
	/**
	 * Return image given ETCacheManagerPlugin shared image
	 * 
	 * @param image
	 * @return
	 */
	public static Image getSharedCachedImage(ETSharedImageEnum image) {

		Image img = null;

		IETImageInfo imageInfo = ETCacheManagerPlugin.getSharedImageInfo(image);
		try {
			// A null image info throws here, and the shared image then falls back to the cached
			// missing-image descriptor.
			img = getPluginImage(ETCacheManagerPlugin.getDefault(), imageInfo.getImageFile());
		} catch (NullPointerException e) {
			// Ignore
			img = getImage(ImageDescriptor.createFromURL(null));
		}

		return img;
	}
	
	/**
	 * This method returns a shared cached image from one of the shared images
	 * given by name in ETCacheManagerPlugin
	 * @param imageName
	 * @return
	 */
	public static Image getSharedCachedImage(String imageName){
		
		Image img = null;
		
		try{
			// A null lookup result already comes back as NOTFOUND. The catch only covers an
			// IllegalArgumentException raised during the lookup.
			img = getSharedCachedImage(ETSharedImageEnum.getEnum(imageName));
		}catch (IllegalArgumentException e) {
			//Ignore
			img = getImage(ImageDescriptor.createFromURL(null));
		}		
		
		return img;
	}

	/**
	 * Return image descriptor given ETCacheManagerPlugin shared image
	 * 
	 * @param image
	 * @return
	 */
	public static ImageDescriptor getSharedCachedImageDescriptor(ETSharedImageEnum image) {

		ImageDescriptor imgDesc = null;
		IETImageInfo imageInfo = ETCacheManagerPlugin.getSharedImageInfo(image);

		try {
			imgDesc = getPluginImageDescriptor(ETCacheManagerPlugin.getDefault(), imageInfo.getImageFile());
		} catch (NullPointerException e) {
			// Ignore
			imgDesc = ImageDescriptor.createFromURL(null);
		}

		
		return imgDesc;
	}
	
	/**
	 * This method returns a image descriptor from one of the shared images given image name
	 * in ETCacheManagerPlugin
	 * 
	 * @param imageName
	 * @return
	 */
	public static ImageDescriptor getSharedCachedImageDescriptor(String imageName){
		ImageDescriptor imgDesc = null;
		
		try{
			imgDesc = getSharedCachedImageDescriptor(ETSharedImageEnum.getEnum(imageName));
		}catch (IllegalArgumentException e) {
			//Ignore
			imgDesc = ImageDescriptor.createFromURL(null);
		}		
		
		return imgDesc;
	}

	/**
	 * This method returns an Image from ETCacheManagerPlugin.
	 * 
	 * @param name
	 * @return
	 */
	public static Image getPluginImage(String name){
		return getPluginImage(ETCacheManagerPlugin.getDefault(), name);
	}
	
	/**
	 * Returns an image from the plugin at the given path
	 * @param plugin
	 * @param name
	 * @return
	 */
	public static Image getPluginImage(Plugin plugin, String name){
		String imagePath = formatImagePath(name);
		try{
			
			URL url = getPluginImageURL(plugin, imagePath);
			
			// The image is built when the URL is uncached or its cached image was disposed. A null
			// URL (bundle not ready, or name not a URL) fails in openStream and ends as null
			// through the catch below.
			if (!urlImageMap.containsKey(url) ||
				(urlImageMap.get(url) != null && urlImageMap.get(url).isDisposed())){
				 // create the image and cache
				InputStream is = url.openStream();
				Image image;
				try{
					image = getImage(is);
					
					//Caching Image
					urlImageMap.put(url, image);
					// Every call, hit or miss, adds one consumer, so callers must balance each
					// call with unregisterImage.
					registerConsumer(image);
				}
				finally{
					// Runs whether decoding succeeds or throws.
					is.close();
				}
				return image;
			}
			else{
				Image image = urlImageMap.get(url);
				registerConsumer(image);
				return  image;
			}
		}catch (Throwable t) {
			return null;
		}
	}
	
	/**
	 * A method for replacing "\" by the platform file separator character
	 * @param name of the original image
	 * @return name with formated path
	 */
	private static String formatImagePath(String name){
		// For example, "icons\\table.gif" becomes "icons/table.gif" where the separator is '/'. A
		// null name stays null.
		return StringUtils.replace(name, "\\", "" + File.separatorChar);
	}
	
	/**
	 * Returns an ImageDescriptor based on the URL
	 * @param plugin
	 * @param pathToImage
	 * @return
	 */
	public static ImageDescriptor getPluginImageDescriptor(Plugin plugin, String pathToImage){
		try{
			URL imageURL = getPluginImageURL(plugin, pathToImage); 
			return ImageDescriptor.createFromURL(imageURL);
		}catch (Throwable t) {
			// A null URL from getPluginImageURL also ends here as the missing-image descriptor.
			return ImageDescriptor.createFromURL(null);
		}
		
	}
	
	/**
	 * Returns an ImageDescriptor based on the URL
	 * @param pathToImage in ETCacheManagerPlugin
	 * @return ImageDescriptor of the image
	 */
	public static ImageDescriptor getPluginImageDescriptor(String pathToImage){
		return getPluginImageDescriptor(ETCacheManagerPlugin.getDefault(), pathToImage);
	}
	/**
	 * Returns a URL to the image, looked up in the plugin bundle first and
	 * otherwise parsed as a URL. Returns null if the bundle is not ready or
	 * the name is not a valid URL.
	 * @param plugin
	 * @param name
	 * @return URL object pointing to the image
	 * @exception Exception
	 */
	private static URL getPluginImageURL(Plugin plugin, String name) throws Exception{
		//get the plugin
		Bundle bundle = plugin.getBundle();
        // A bundle that is not ready gives null at once, with no attempt to parse the name as a
        // URL.
        if ( !isBundleReady(bundle) ){
            return null;
        }                

        // The bundle entry is tried first. Only when it has none is the name parsed as an absolute
        // URL.
        URL location = findURL(bundle, name);
        if( null == location )
        {
            try
            {
                location = new URL(name);
            }
            catch( MalformedURLException e2 )
            {
                return null;
            }
        }
        
        return location;
	}
	
	/**
	 * This method returns the plugin image
	 * of the plugin that contains the class.
	 * @param pluginClass in which the image is located
	 * @param imageFile the file name and path of the image 
	 * @return 
	 */
	public static Image getPluginImage(Class<? extends Plugin> pluginClass, String imageFile){
	
		// For example "com.x.MyPlugin|icons/a.gif". These images get no consumer count and stay
		// cached until disposeImages.
		String key = pluginClass.getName() + "|" + imageFile; //$NON-NLS-1$
		Image image = pluginImageFileMap.get(key);
		
		if (image == null) {
			// Resolved by the plugin class's loader, so imageFile is a loader path without a
			// leading '/'. A missing resource is not cached, so the next call looks again.
			InputStream stream = pluginClass.getClassLoader().getResourceAsStream(imageFile);
			if (stream != null) {				
				try (stream) {
					image = new Image(null, stream);
					pluginImageFileMap.put(key, image);
				} catch (IOException e) {
					// Only closing the stream throws this, after the image is built.
				}
			}
		}
		

		return image;
	}
	
	/**
	 * Creates an image from an InputStream
	 * @param is
	 * @return
	 */
	private static Image getImage( InputStream is )
	{
		// Null when called off a UI thread.
		Display display = Display.getCurrent();
		ImageData data = new ImageData( is );
		// Only a transparent pixel index above zero gets a mask. -1 (none) and 0 use the plain
		// constructor.
		if ( data.transparentPixel > 0 )
		{
			return new Image( display, data, data.getTransparencyMask() );
		}
		return new Image( display, data );
	}
	
	/**
	 * Method getImage.
	 * @param descriptor
	 * @return Image
	 */
	public static Image getImage(ImageDescriptor descriptor)
	{
		if (descriptor == null)
			return null;
		
		Image image = descriptorImageMap.get(descriptor);
		// A disposed cached image is replaced by a fresh one under the same descriptor.
		if( image == null || image.isDisposed()) {
			image = descriptor.createImage();
			descriptorImageMap.put(descriptor, image);
		}
		registerConsumer(image);
		return image;
	}
	
	/**
	 * Returns image relative a class
	 * @param Class clazz as object that relativeness should be measured towards. 
	 * @param String path the path from which the resource should be obtained
	 * @return Image the Image relative to the passed in class.
	 */
	public static Image getImage(Class<? extends Object> clazz,  String path){
		
		String key = clazz.getName() + "|" + path; //$NON-NLS-1$
		Image image = classImageMap.get(key);
		
		if (image == null) {			
			InputStream stream;
			//Check if a complete path was given, instead of a relative one
			if(path.length() > 0 && path.charAt(0) == '/'){
                //cut initial '/'
                String newPath = path.substring(1, path.length());
                stream = clazz.getClassLoader().getResourceAsStream(newPath);
            }else{
                //open class relative file
                stream = clazz.getResourceAsStream(path);
            }
			try (stream) {
				image = getImage(stream);
			} catch (IOException e) {
				// Only closing the stream throws this, after the image is built.
			}
			classImageMap.put(key, image);
		}
		
		return image;
	}
	
	/**
	 * Method getImageDescriptor.
	 * @param clazz
	 * @param path
	 * @return ImageDescriptor
	 */
	public static ImageDescriptor getImageDescriptor(Class<? extends Object> clazz, String path){
		return ImageDescriptor.createFromFile(clazz, path);
	}
	
	/**
	 * Method getImageDescriptor.
	 * @param path
	 * @return ImageDescriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path){
		try {
			// The path is a filesystem path, turned into a file: URL.
			return ImageDescriptor.createFromURL(new File(path)
					.toURI().toURL());
		} catch (MalformedURLException e) {
			return null;
		}

	}

	/**
	 * Parameters baseImage is the image that needs decoration
	 * and decorator in the image that will be used as the decoration.
	 * This method will register the decoratedImage internally to be
	 * always the same image and will recreate it if the cached one
	 * has been disposed.
	 * 
	 * @param baseImage original image that needs decoration
	 * @param decorator image to decorate the original image with
	 * @return new decorated image or image from previous creation
	 */
	public static Image decorateImage(Image baseImage, Image decorator){
		//Get the inner Map that contains all decorated versions of baseImage
		HashMap<Image, Image> decoratedMap = imageToDecoratorMap.get(baseImage);
		// The cache is keyed by base image, then decorator. decorateImageLeftDownCorner keeps its
		// own map, so each placement of a pair is drawn and cached separately.
		if (decoratedMap == null){
			decoratedMap = new HashMap<Image, Image>();
			imageToDecoratorMap.put(baseImage, decoratedMap);
		}
		//Get the image that decorated the image
		Image result = decoratedMap.get(decorator);
		if(result == null || result.isDisposed() ){
			//Get the image data and it's dimension
			ImageData bid = baseImage.getImageData();
			ImageData did = decorator.getImageData();
			//Creating new image with the dimensions of baseImage
			result = new Image(Display.getCurrent(), bid.width, bid.height);
			//Getting a GC of result
			GC gc = new GC(result);
			//draw baseImage first and then draw the decorator over it in the low right hand corner
			gc.drawImage(baseImage, 0, 0);
			// Example: a 16x16 base with a 7x8 decorator draws it at (8, 7), leaving one free
			// pixel at the right and bottom.
			gc.drawImage(decorator, bid.width - did.width - 1, bid.height - did.height - 1);
			// Only the GC is released; the result is owned by the cache.
			gc.dispose();
			decoratedMap.put(decorator, result);
		}
		// Counted on every call, like the other getters.
		registerConsumer(result);
		return result;
	}
	
	/**
	 * Put the image on the left hand corner of the base image and leaves the top
	 * right corner of the image free
	 * @param baseImage original image
	 * @param decorator decorator used to decorate the original image
	 * @return resulting image
	 */
	public static Image decorateImageLeftDownCorner(Image baseImage, Image decorator){
		HashMap<Image, Image> decoratedMap = imageToLeftDownDecoratorMap.get(baseImage);
		if (decoratedMap == null){
			decoratedMap = new HashMap<Image, Image>();
			imageToLeftDownDecoratorMap.put(baseImage, decoratedMap);
		}
		Image result = decoratedMap.get(decorator);
		if(result == null || result.isDisposed() ){
			ImageData bid = baseImage.getImageData();
			ImageData did = decorator.getImageData(); 
			result = new Image(Display.getCurrent(), bid.width, bid.height);
			GC gc = new GC(result);
			gc.drawImage(baseImage, 0, 0);
			// The decorator is scaled into the bottom-left quarter. For a 16x16 base it is drawn
			// at (0, 8) as 8x8. Both the drawn width and height are half the base width.
			gc.drawImage(decorator, 0, 0, did.width, did.height, 0, (bid.height / 2), (bid.width/2), (bid.width/2));
			gc.dispose();	
			decoratedMap.put(decorator, result);
		}
		registerConsumer(result);
		return result;
	}
	
	/**
	 * Register a Client(Consumer) of an Image so as to dispose it when noone want to use it
	 * @param img
	 */
	public synchronized static void registerConsumer(Image img){
		// Null images are ignored, so failed lookups can be passed in directly.
		if( img == null)
			return;
		Integer clients = consumers.get(img);
		consumers.put(img,  clients == null ? Integer.valueOf(1) : clients + 1);
	}
	
	/**
	 * This method will unregister any given consumer on the image.Unregistering all the consuumers 
	 * on the image will cause a disposal of the disposable image.
	 * 
	 * @param img
	 */
	public synchronized static void unregisterImage(Image img){
		
		// Unknown images count as 0. At 0 or 1 the image is disposed and forgotten; above 1 it
		// drops by one, e.g. 3 becomes 2.
		int i = consumers.get(img) == null ? 0 : consumers.get(img);
		if(i <= 1){
			// Disposes only copies found in the decorated, URL and descriptor maps. Their entries
			// stay in place, and later lookups rebuild them through the isDisposed checks.
			disposeImage(img);
			consumers.remove(img);
		} else
			consumers.put(img, --i);
	}
	
	/**
	 * Simle method for disposing images and clearing the list. This is a short cut for looping through list 
	 * and invoking unregisterImage
	 * @param images
	 */
	public static void unregisterImages(List<Image> images){
		// A duplicate in the list releases one more consumer per occurrence.
		for (Image img : images) {
			unregisterImage(img);			
		}
		// The caller's list is emptied once every image is released.
		images.clear();
	}
	
	/**
	 * Searches the decorated, URL and descriptor caches for the given image
	 * and disposes it where found.
	 * 
	 * @param image image under test
	 */
	private static void disposeImage(Image image){
		//Dispose all images that are equal to image
		for( Map<Image, Image> decoratedMap: imageToDecoratorMap.values()){
			for(Image img : decoratedMap.values()){
				if (img.equals(image)){
					img.dispose();
					img = null;
				}
			}
		}
		
		for( Map<Image, Image> decoratedMap: imageToLeftDownDecoratorMap.values()){
			for(Image img : decoratedMap.values()){
				if (img.equals(image)){
					img.dispose();
					img = null;
				}
			}
		}
		
		for(Image img : urlImageMap.values()){
			if (image.equals(img)){
				img.dispose();
				img = null;
			}
		}
		
		for(Image img: descriptorImageMap.values()){
			if (image.equals(img)){
				img.dispose();
				img = null;
			}
		}
	}
	
	/**
	 * Release all the images in the managers cache.
	 */ 
	public static void disposeImages(){
		//Iterate through the maps and dispose all the images there.
		for(Map<Image, Image> decoratedMap: imageToDecoratorMap.values()){
			for (Image img : decoratedMap.values()){
				if(img != null && !img.isDisposed()){
					img.dispose();
					img = null;
				}
			}
		}
		// Disposes every cached image whatever its consumer count, so images still held by callers
		// become disposed.
		imageToDecoratorMap.clear();
		
		for(Map<Image, Image> decoratedMap: imageToLeftDownDecoratorMap.values()){
			for (Image img : decoratedMap.values()){
				if(img != null && !img.isDisposed()){
					img.dispose();
					img = null;
				}
			}
		}
		imageToLeftDownDecoratorMap.clear();
		
		for(Image img: urlImageMap.values()){
			if (img != null && !img.isDisposed()){
				img.dispose();
				img = null;
			}
		}
		urlImageMap.clear();
		
		for(Image img: classImageMap.values()){
			if (img != null && !img.isDisposed()){
				img.dispose();
				img = null;
			}
		}
		classImageMap.clear();
		
		for(Image img: descriptorImageMap.values()){
			if (img != null && !img.isDisposed()){
				img.dispose();
				img = null;
			}
		}
		descriptorImageMap.clear();
		
		for(Image img: pluginImageFileMap.values()){
			if (img != null && !img.isDisposed()){
				img.dispose();
				img = null;
			}
		}
		pluginImageFileMap.clear();
			
		// Counts restart, so images created afterwards begin at one consumer.
		consumers.clear();
	}
	
	/**
     * Returns <code>true</code> if bundle is non-null and is
     * ready to serve requests.
     * @param bundle the bundle to test
     * @return <code>true</code> if the bundle is ready to serve requests
	 */
	private static boolean isBundleReady(Bundle bundle){
		if (bundle != null && isBundleReady(bundle.getState())){
			return true;
		}
		return false;
	}

	/**
     * Returns <code>true</code> if the specified Bundle state
     * is resolved, active, starting or stopping.
     * @param state the integer value to test.
     * @return <code>true</code> if the state is resolved, active, starting or stopping.
     */
    private static boolean isBundleReady( int state )
    {
        // Bundle states are bit flags, so INSTALLED or UNINSTALLED gives false.
        if ( (state & (  Bundle.RESOLVED
                       | Bundle.ACTIVE 
                       | Bundle.STARTING 
                       | Bundle.STOPPING )) != 0)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Finds the specified resource from this bundle. This method
     * returns null if no resource is found.
     * @param bundle containing the resource
     * @param path of the resource 
     * @return URL for the resource or null if there is no resource 
     * with the supplied name
     */
    public static URL findURL(Bundle bundle, String path){
		// Null when the bundle has no entry at that path.
		return FileLocator.find(bundle, new Path(path), null);
	}
}
