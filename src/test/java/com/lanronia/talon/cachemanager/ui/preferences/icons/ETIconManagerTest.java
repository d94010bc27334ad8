/*
 * Checks the plug-in's image cache: lookups by enum or by name, the missing image for unknown
 * names, disposal by consumer count, and decorated images. The plug-in is started through the test
 * helper, so the bundle's icon entries come from the test class path. Element types and shared
 * image enums must map to their images, or to NOTFOUND when none fits.
 */
package com.lanronia.talon.cachemanager.ui.preferences.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.cachemanager.ETCacheManagerPlugin;
import com.lanronia.talon.cachemanager.ETTestPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.junit.Before;
import org.junit.Test;

/** The shared images, and the image of an element type. */
public class ETIconManagerTest {

	@Before
	public void setUp() throws Exception {
		// Starting is idempotent; after the first test this returns the running plug-in.
		ETTestPlugin.start();
	}

	@Test
	public void sharedImagesComeFromTheConfiguredFiles() {
		assertEquals("icons/table.png", ETCacheManagerPlugin.getSharedImageInfo(ETSharedImageEnum.TABLE).getImageFile());
		Image table = ETIconManager.getSharedCachedImage(ETSharedImageEnum.TABLE);
		assertEquals(16, table.getBounds().width);
		// A lookup by name returns the same cached instance as a lookup by enum.
		assertSame(table, ETIconManager.getSharedCachedImage("TABLE"));
		// An image made from the descriptor belongs to the caller and is not cached, hence
		// disposed here.
		Image descriptorImage = ETIconManager.getSharedCachedImageDescriptor(ETSharedImageEnum.TABLE).createImage();
		assertEquals(16, descriptorImage.getBounds().width);
		descriptorImage.dispose();
	}

	@Test
	public void unknownNamesGiveTheMissingImage() {
		// Asking for the missing descriptor's image caches it, and unknown names then resolve to
		// that same image.
		Image missing = ETIconManager.getImage(ImageDescriptor.getMissingImageDescriptor());
		assertSame(missing, ETIconManager.getSharedCachedImage("NO_SUCH_IMAGE"));
		assertSame(ImageDescriptor.getMissingImageDescriptor(), ETIconManager.getSharedCachedImageDescriptor("NO_SUCH_IMAGE"));
	}

	@Test
	public void anImageIsDisposedOnceItsConsumersAreGone() {
		// Two lookups count two consumers: the first unregister brings the count to 1 and keeps
		// the image, the second brings it to 0 and disposes it.
		Image view = ETIconManager.getSharedCachedImage(ETSharedImageEnum.VIEW);
		ETIconManager.getSharedCachedImage(ETSharedImageEnum.VIEW);
		ETIconManager.unregisterImage(view);
		assertFalse(view.isDisposed());
		ETIconManager.unregisterImage(view);
		assertTrue(view.isDisposed());
		Image again = ETIconManager.getSharedCachedImage(ETSharedImageEnum.VIEW);
		// Once disposed, the image is dropped from the cache and the next lookup loads a new one.
		assertNotSame(view, again);
		assertFalse(again.isDisposed());
	}

	@Test
	public void decoratedImagesAreCachedAndDisposedWithTheRest() {
		Image base = ETIconManager.getSharedCachedImage(ETSharedImageEnum.PACKAGE);
		Image decorator = ETIconManager.getSharedCachedImage(ETSharedImageEnum.MASTER_KEY);
		Image decorated = ETIconManager.decorateImage(base, decorator);
		assertEquals(base.getBounds(), decorated.getBounds());
		// The same base and decorator return the cached result; the corner variant with the roles
		// swapped is a separate image.
		assertSame(decorated, ETIconManager.decorateImage(base, decorator));
		Image corner = ETIconManager.decorateImageLeftDownCorner(decorator, base);
		assertNotSame(decorated, corner);
		// Disposes shared and decorated images alike.
		ETIconManager.disposeImages();
		assertTrue(decorated.isDisposed() && corner.isDisposed() && base.isDisposed());
	}

	@Test
	public void elementTypesMapToTheirConfiguredImages() {
		assertSame(ETSharedImageEnum.MASTER_KEY, ETModelTypeUtils.toETSharedImageEnum(ETElementTypeEnum.PRIMARY_KEY));
		assertSame(ETSharedImageEnum.TABLE, ETModelTypeUtils.toETSharedImageEnum(ETElementTypeEnum.TABLE));
		// An element type with no mapping, here a new name and value, gives NOTFOUND rather than
		// null.
		assertSame(ETSharedImageEnum.NOTFOUND, ETModelTypeUtils.toETSharedImageEnum(new ETElementTypeEnum("COLUMN", 99)));
	}

	@Test
	public void sharedImageEnumsAreFoundByNameAndValue() {
		assertSame(ETSharedImageEnum.VIEW, ETSharedImageEnum.getEnum("VIEW"));
		assertSame(ETSharedImageEnum.TABLE, ETSharedImageEnum.getEnum(ETSharedImageEnum.TABLE_VALUE));
		// Names and values with no constant both give NOTFOUND, not null.
		assertSame(ETSharedImageEnum.NOTFOUND, ETSharedImageEnum.getEnum("COLUMN"));
		assertSame(ETSharedImageEnum.NOTFOUND, ETSharedImageEnum.getEnum(1));
	}
}
