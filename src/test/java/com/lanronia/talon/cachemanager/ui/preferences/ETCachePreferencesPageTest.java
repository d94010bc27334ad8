/*
 * Builds the Cache preference page in a real shell and drives its controls the way a user would.
 * PlatformUI.getWorkbench and Platform.getProduct are mocked statically for each test and released
 * in tearDown. The private controls are read by reflection after createControl has built them.
 * Settings go through the shared in-memory store of the test plug-in, which starts with caching
 * enabled and result size 2000.
 */
package com.lanronia.talon.cachemanager.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.objectindex.ObjectIndex;
import com.lanronia.talon.cachemanager.ETTestPlugin;
import com.lanronia.talon.cachemanager.core.ETCacheManager;
import com.lanronia.talon.cachemanager.core.IETCachePreferenceStore;

import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;

/**
 * The Cache preference page and its Clear Cache button, outside OSGi with only the
 * running workbench and product replaced.
 */
public class ETCachePreferencesPageTest {

	private static final ServerIdentifier SID = new ServerIdentifier("orcl");

	private MockedStatic<PlatformUI> workbench;
	private MockedStatic<Platform> platform;
	private final IProduct product = mock(IProduct.class);
	private Shell shell;
	private ETCachePreferencesPage page;
	private Button enable;
	private Button clear;
	private Spinner size;

	@Before
	public void setUp() throws Exception {
		// 2000 is not the default 1000, so the page shows the stored value rather than a default.
		ETTestPlugin.startEnabled(2000);
		workbench = mockStatic(PlatformUI.class);
		// Deep stubs make every call chain on the workbench return mocks instead of null.
		workbench.when(PlatformUI::getWorkbench).thenReturn(mock(org.eclipse.ui.IWorkbench.class, RETURNS_DEEP_STUBS));
		platform = mockStatic(Platform.class);
		platform.when(Platform::getProduct).thenReturn(product);
		// Restore Defaults depends on this id; one test changes it to show the other product's
		// defaults.
		when(product.getId()).thenReturn("com.lanronia.talon.core.product");
		shell = new Shell(Display.getDefault());
		page = new ETCachePreferencesPage();
		page.createControl(shell);
		enable = (Button) field("chkEnableCache");
		clear = (Button) field("btnClearCache");
		size = (Spinner) field("spnResultSize");
	}

	@After
	public void tearDown() {
		// Mockito refuses a second static mock of a class on a thread while one is still open, so
		// the next setUp needs both closed.
		shell.dispose();
		platform.close();
		workbench.close();
	}

	private Control field(String name) throws Exception {
		// getDeclaredField throws NoSuchFieldException if the page's field names change.
		java.lang.reflect.Field field = ETCachePreferencesPage.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Control) field.get(page);
	}

	private int writes(Runnable action) {
		AtomicInteger writes = new AtomicInteger();
		// Counts property change events on the shared store; the listener stays registered, but
		// only events fired before the return are counted.
		ETTestPlugin.STORE.addPropertyChangeListener(event -> writes.incrementAndGet());
		action.run();
		return writes.get();
	}

	@Test
	public void showsTheStoredSettingsAndGreysWhenDisabled() throws Exception {
		assertTrue(enable.getSelection());
		assertEquals(2000, size.getSelection());
		enable.setSelection(false);
		// SWT's setSelection sends no Selection event, so the click is simulated to make the page
		// grey its controls.
		enable.notifyListeners(SWT.Selection, null);
		assertFalse(size.getEnabled() || clear.getEnabled() || ((Label) field("lblResultSize")).getEnabled());
	}

	@Test
	public void applyStoresOnlyChangedSettings() {
		size.setSelection(3000);
		// JFace's PreferenceStore fires a change only when the value differs, so 0 writes on OK
		// also holds if the page writes the same string again.
		assertEquals(1, writes(page::performApply));
		assertTrue(ETTestPlugin.STORE.getString(IETCachePreferenceStore.CACHE_MANAGER_PREFERENCES).contains("maxResultSize=\"3000\""));
		assertEquals(0, writes(page::performOk));
	}

	@Test
	public void enablingInitializesTheIndexAndDisablingDisablesIt() {
		// The checkbox is read on OK with no Selection event, and ObjectIndex reports enabled
		// exactly while it holds a populator.
		enable.setSelection(false);
		page.performOk();
		assertFalse(ObjectIndex.isEnabled());
		enable.setSelection(true);
		page.performOk();
		assertTrue(ObjectIndex.isEnabled());
	}

	@Test
	public void restoreDefaultsFollowsTheProduct() {
		enable.setSelection(false);
		size.setSelection(5000);
		// For this product the defaults are caching enabled with result size 1000, and the spinner
		// is enabled again.
		page.performDefaults();
		assertTrue(enable.getSelection() && size.getEnabled());
		assertEquals(1000, size.getSelection());
		when(product.getId()).thenReturn("com.lanronia.change.rcp.product");
		page.performDefaults();
		assertFalse(enable.getSelection());
	}

	private int clearCacheAnswering(String answer) throws Exception {
		// Seeds one object and waits, so the count starts at 1 before the click.
		ObjectIndex.getIndexPopulator().index(SID, new ObjectIdentifier("HR", "EMP"), null, false).waitForTerminate();
		// Queued for the event loop that the confirmation dialog runs while it is open; it clicks
		// the first button one level below a shell's child composites whose text is the answer.
		Display.getDefault().asyncExec(() -> {
			for (Shell dialog : Display.getDefault().getShells())
				for (Control row : ((org.eclipse.swt.widgets.Composite) dialog).getChildren())
					if (row instanceof org.eclipse.swt.widgets.Composite)
						for (Control button : ((org.eclipse.swt.widgets.Composite) row).getChildren())
							if (button instanceof Button && answer.equals(((Button) button).getText())) {
								button.notifyListeners(SWT.Selection, null);
								return;
							}
		});
		// Returns once the dialog has been answered and closed, so the count below is read after
		// the choice.
		clear.notifyListeners(SWT.Selection, null);
		return ETCacheManager.instance().getObjectSelector().selectObjects(SID).size();
	}

	@Test
	public void clearCacheAsksFirst() throws Exception {
		// No keeps EMP, giving 1; the second call indexes EMP again into the same set, so it is
		// still one object, and Yes removes it, giving 0.
		assertEquals(1, clearCacheAnswering(IDialogConstants.NO_LABEL));
		assertEquals(0, clearCacheAnswering(IDialogConstants.YES_LABEL));
	}
}
