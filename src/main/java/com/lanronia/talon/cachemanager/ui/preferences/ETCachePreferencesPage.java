/*
 * Builds the cache manager's preference page: a check box turns the cache on or off, a spinner
 * sets the maximum result size, and a button clears the cache after a confirmation prompt. The
 * constructor binds the page to the plugin preference store and to the live store held by
 * ETCacheManager. createContents fills the widgets from a fresh copy of that live store, then
 * makes the dependent controls follow the check box. On OK or Apply, the widget values and indexed
 * types are compared with the live store, and they are written back and persisted only when
 * something differs.
 */
package com.lanronia.talon.cachemanager.ui.preferences;

import com.lanronia.objectindex.IndexedTypesEnum;
import com.lanronia.talon.cachemanager.ETCacheManagerPlugin;
import com.lanronia.talon.cachemanager.core.ETCacheManager;
import com.lanronia.talon.cachemanager.core.IETCachePreferenceStore;
import com.lanronia.talon.cachemanager.ui.preferences.icons.ETIconManager;
import com.lanronia.talon.cachemanager.ui.preferences.icons.ETSharedImageEnum;
import com.lanronia.talon.cachemanager.ui.preferences.persistence.ETCachePreferenceStore;
import com.lanronia.talon.cachemanager.ui.preferences.persistence.ETCachePreferenceStoreReaderWriterFactory;
import com.lanronia.talon.core.ETTalonCorePlugin;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

public class ETCachePreferencesPage extends PropertyPage implements IWorkbenchPreferencePage {
    /**
     * Product ID compared case-insensitively with the running product's ID; when they match,
     * Restore Defaults turns the cache off instead of on.
     */
    private static final String CM_PRODUCT_ID = "com.lanronia.change.rcp.product";
        
    private final static String PREFIX = "com.lanronia.talon.help."; //$NON-NLS-1$
    /**
     * Help context ID that createContents attaches to the page's top composite.
     */
    private final static String CACHE_PREFERENCES_PAGE = PREFIX + "cache_preferences_page"; //$NON-NLS-1$
    
    
    
    private Button chkEnableCache;
    private Button btnClearCache;
    private Spinner spnResultSize;
    private Label lblResultSize;
    private RowLayout layoutForRow;
    /**
     * Indexed types held by the page: applyData loads them, settingsUnchanged compares them with a
     * working copy, and savePreferences writes them to the live store.
     */
    private IndexedTypesEnum[] currentIndexedTypes;
    /**
     * Maps each indexed type to the check box that addRow creates for it; the select-all,
     * select-none and indexed-type helpers all go through this map.
     */
    private Map<IndexedTypesEnum, Button> objectsToIndex;
    /**
     * Live store obtained from ETCacheManager; the widgets are compared against it, and edits are
     * written into it before being persisted.
     */
    private IETCachePreferenceStore cachePreferenceStore;

    public ETCachePreferencesPage() { 
        // The plugin store is set on the page first so that getPreferenceStore() on the next line
        // returns it for the reader/writer factory.
        setPreferenceStore(ETCacheManagerPlugin.getDefault().getPreferenceStore());
        ETCachePreferenceStoreReaderWriterFactory.setPreferenceStore(getPreferenceStore());
        this.cachePreferenceStore = ETCacheManager.getPreferences();
    }

    @Override
    protected Control createContents(Composite parent) {
        Composite parentControl = new Composite(parent, SWT.NONE);
        GridData gdp = new GridData(SWT.FILL, SWT.FILL, true, true);
        parentControl.setLayoutData(gdp);
        
        GridLayout parentControlLayout = new GridLayout();
        parentControlLayout.marginWidth = 0;
        parentControl.setLayout(parentControlLayout);
        
        // initialize the check button controlling the whole cache
        chkEnableCache = new Button(parentControl, SWT.CHECK);
        chkEnableCache.setText(ETMessages.ETCachePreferencesPage_3);
        chkEnableCache.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
        chkEnableCache.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleEnableCache();
            }
        });
             
        Composite grpCacheOptions = new Composite(parentControl, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 10;
        layout.marginHeight = 0;
        grpCacheOptions.setLayout(layout);
        grpCacheOptions.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
                
        Group grpContent = new Group(grpCacheOptions, SWT.NONE);
        GridData gd2  = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd2.verticalIndent = 10;
        grpContent.setLayoutData(gd2);
        grpContent.setText(ETMessages.ETCachePreferencesPage_6);
        // Two columns: the result size label goes in the first and its spinner in the second,
        // while the composite below spans both.
        grpContent.setLayout(new GridLayout(2, false));
        Composite compositeForLabelAndChkContainer = new Composite(grpContent, SWT.NONE);
        compositeForLabelAndChkContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
        GridLayout layout2 = new GridLayout(2, false);
        layout2.marginWidth = 0;
        layout2.marginHeight = 0;
        compositeForLabelAndChkContainer.setLayout(layout2);
        FieldDecorationRegistry.getDefault().
            getFieldDecoration(FieldDecorationRegistry.DEC_INFORMATION);
        
                       
        lblResultSize = new Label(grpContent, SWT.NONE);
        lblResultSize.setText(ETMessages.ETCachePreferencesPage_8);
        lblResultSize.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        spnResultSize = new Spinner(grpContent, SWT.BORDER);
        // The arrows step by 100 inside the store's MIN_RESULT_SIZE to MAX_RESULT_SIZE range.
        spnResultSize.setIncrement(100);
        spnResultSize.setMaximum(IETCachePreferenceStore.MAX_RESULT_SIZE);
        spnResultSize.setMinimum(IETCachePreferenceStore.MIN_RESULT_SIZE);
        spnResultSize.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, false));
                
        // Clear Cache button row
        Composite bottom = new Composite(parentControl, SWT.NONE);
        GridLayout gl3 = new GridLayout(2, false);
        bottom.setLayout(gl3);
        bottom.setLayoutData(new GridData(SWT.END, SWT.END, true, false));
        
        // add clear cache button
        btnClearCache = new Button(bottom, SWT.PUSH);
        btnClearCache.setText(ETMessages.ETCachePreferencesPage_0);
        btnClearCache.setLayoutData(new GridData(SWT.END, SWT.BEGINNING, true, false));
        btnClearCache.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleClearCache();
            }
        });       
       
        
        Dialog.applyDialogFont(parentControl);
        // Dialog units must come from the button's font before setButtonLayoutData, which uses
        // them to size the button to the standard width.
        initializeDialogUnits(btnClearCache);
        setButtonLayoutData(btnClearCache);
        
        //initialize preferences values from storage
        applyData(getWorkingStore());           
        // Needed after applyData because setSelection on the check box does not fire its selection
        // listener, so the label, spinner and clear button would not otherwise match the loaded
        // enabled state.
        handleEnableCache();
        
        //connect help page
        PlatformUI.getWorkbench()
                .getHelpSystem()
                .setHelp(
                        parentControl,
                        CACHE_PREFERENCES_PAGE);
        return parentControl;
    }
        
    /**
     * Unticks every check box registered in objectsToIndex; handleSelectAll below ticks them all.
     */
    private void handleSelectNone() {
        for (Button button : objectsToIndex.values()) {
            button.setSelection(false);
        }           
    }

    private void handleSelectAll() {
        for (Button button : objectsToIndex.values()) {
            button.setSelection(true);
        }      
    }
    
    /**
     * Builds one row: a check box stored in objectsToIndex under buttonKey, followed by an icon
     * and a text label. A second icon and text pair is added only when both secondImage and
     * secondText are non-null.
     */
    private void addRow(IndexedTypesEnum buttonKey, Composite container, ETSharedImageEnum firstImage, String firstText,
            ETSharedImageEnum secondImage, String secondText) {
        Composite parent = new Composite(container, SWT.NONE);
        parent.setLayout(layoutForRow);
        objectsToIndex.put(buttonKey, new Button(parent, SWT.CHECK));
        
        Label l1 = new Label(parent, SWT.NONE);
        l1.setImage(ETIconManager.getSharedCachedImage(firstImage));
        Label l2 = new Label(parent, SWT.NONE);
        l2.setText(firstText);
        if(secondImage != null && secondText != null) {
            Label l3 = new Label(parent, SWT.NONE);
            l3.setImage(ETIconManager.getSharedCachedImage(secondImage));
            Label l4 = new Label(parent, SWT.NONE);
            l4.setText(secondText);
        }       
    }

    public void init(IWorkbench workbench) {
        //not used
    }
    
    public void applyData(Object data) {
        // Any other argument, including null, leaves the widgets and currentIndexedTypes
        // unchanged.
        if (!(data instanceof ETCachePreferenceStore))
            return;

        ETCachePreferenceStore workingStore = (ETCachePreferenceStore) data;
        chkEnableCache.setSelection(workingStore.isCacheEnabled());
        spnResultSize.setSelection(workingStore.getMaxResultSize());
        // Replaces the whole array, so change detection later compares against exactly what was
        // loaded here.
        currentIndexedTypes = workingStore.getIndexedTypes(); 
    }
    
    protected void performDefaults() {
        // The cache defaults to off only for the product matching CM_PRODUCT_ID and to on for any
        // other product; the indexed types are not reset.
        if (isProductChangeManager()) {
            chkEnableCache.setSelection(false);
        } else {
            chkEnableCache.setSelection(true);
        }
        spnResultSize.setSelection(IETCachePreferenceStore.DEFAULT_MAX_RESULT_SIZE);
        // setSelection fires no selection event, so the dependent controls are synced by hand,
        // just as after loading.
        handleEnableCache();

        setErrorMessage(null);
        setValid(true);
    }

    private boolean isProductChangeManager() {
        return CM_PRODUCT_ID.equalsIgnoreCase(Platform.getProduct().getId());
    }
    
    /**
     * Ticks the check box of each listed type; boxes for types that are not listed keep whatever
     * state they had.
     */
    private void checkObjectsToIndex(IndexedTypesEnum[] indexedTypesEnum) {
        for (int i = 0; i < indexedTypesEnum.length; i++) {
            objectsToIndex.get(indexedTypesEnum[i]).setSelection(true);
        }
    }

    /*
     * @see org.eclipse.ui.IWorkbenchPreferencePage#performOk()
     */
    public boolean performOk() {
        // Always returns true, so the page never blocks closing; an unchanged page saves nothing.
        performApply();
        return true;
    }

    protected void performApply() {    
        // Saving happens only when some value was edited.
        if (settingsUnchanged()) {
            return;
        }
        savePreferences();
    }

    // returns true when the page values match the stored settings
    private boolean settingsUnchanged() {
        // Enabled flag and result size are checked first; only when both match are the indexed
        // types compared.
        if ((cachePreferenceStore.isCacheEnabled() == chkEnableCache.getSelection()) && (cachePreferenceStore.getMaxResultSize() == spnResultSize.getSelection())) {
            if (!(currentIndexTypesChanged())) {
                return true;
            }
        }
        return false;
    }

    private boolean currentIndexTypesChanged() {
        // Compares position by position with a freshly built working copy, so the same types in a
        // different order count as a change. For example, [A, B] against [B, A] differs at index 0
        // and returns true.
        IndexedTypesEnum[] savedConfig = getWorkingStore().getIndexedTypes();
        if (currentIndexedTypes.length != savedConfig.length) {
            return true;
        } else {
            for (int i = 0; i < currentIndexedTypes.length; i++) {
                if (currentIndexedTypes[i] != savedConfig[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a new copy on every call, including the max cache size and on-demand flag, which this
     * page shows no controls for.
     */
    protected ETCachePreferenceStore getWorkingStore() {
        // create the working copy from the current stored settings
        ETCachePreferenceStore workingStore = new ETCachePreferenceStore();
        workingStore.setCacheEnabled(cachePreferenceStore.isCacheEnabled());
        workingStore.setMaxCacheSize(cachePreferenceStore.getMaxCacheSize());
        workingStore.setMaxResultSize(cachePreferenceStore.getMaxResultSize());
        workingStore.setIndexedTypes(cachePreferenceStore.getIndexedTypes());
        workingStore.setIsOnDemand(cachePreferenceStore.isOnDemand());
        return workingStore;
    }

    private void handleClearCache() {
        // prompt before clearing
        if (MessageDialog.openQuestion(this.getShell(), ETMessages.ETCachePreferencesPage_1, 
                ETMessages.ETCachePreferencesPage_2)) {
            
            // showWhile runs the clear synchronously on the UI thread and shows a busy cursor
            // while it runs.
            BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
                public void run() {
                    ETCacheManager.instance().clear();
                }
            });            
        }
    }

    private void handleEnableCache() {
        boolean cacheEnabled = chkEnableCache.getSelection();
        // The clear button, spinner and label are enabled only while the cache check box is
        // ticked.
        btnClearCache.setEnabled(cacheEnabled);
        spnResultSize.setEnabled(cacheEnabled);
        lblResultSize.setEnabled(cacheEnabled);
        
        // With the cache off, no result size problem can apply, so any error is cleared and the
        // page is marked valid.
        if (!cacheEnabled) {
            setErrorMessage(null);
            setValid(true);
        }
    }

    private void savePreferences() {

        // Only the enabled flag, result size and indexed types are written into the live store;
        // its other settings stay as they were, and then the whole store is persisted.
        BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
            public void run() {
                cachePreferenceStore.setCacheEnabled(chkEnableCache.getSelection());
                cachePreferenceStore.setMaxResultSize(spnResultSize.getSelection());
                cachePreferenceStore.setIndexedTypes(currentIndexedTypes);               
                ETCacheManager.savePreferences(cachePreferenceStore);
            }
        });
    }
        
    /**
     * Collects the types whose check boxes are ticked into a new array; the array order follows
     * the map's key iteration order, which affects the positional comparison in
     * currentIndexTypesChanged.
     */
    private void setCurrentIndexedTypes() {
        ArrayList<IndexedTypesEnum> currEnums = new ArrayList<IndexedTypesEnum>();
        for(IndexedTypesEnum i : objectsToIndex.keySet()) {
            if(objectsToIndex.get(i).getSelection()) {
                currEnums.add(i);
            }
        }
        currentIndexedTypes =
                currEnums.toArray(new IndexedTypesEnum[currEnums.size()]);
    }
    
    private Preferences getTalonCorePreferences() {
        return ETTalonCorePlugin.getDefault().getPluginPreferences();
    }
    
}
