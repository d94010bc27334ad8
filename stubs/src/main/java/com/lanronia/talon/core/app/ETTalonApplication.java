/*
 * Stand-in for the Talon client application: a plain workbench window whose Window menu holds
 * Preferences.
 */
package com.lanronia.talon.core.app;

import com.lanronia.talon.core.ETTalonContributorsProvider;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * @name ETTalonApplication
 * @responsibility
 *	Runs the workbench. Once it is up, the cache manager is asked for, which starts the plug-in
 *	that contributes it. With the system property talon.autoclose set to a number of milliseconds,
 *	the workbench closes itself after that time, so that the bundles stop cleanly.
 */
public class ETTalonApplication implements IApplication {

	/** System property: milliseconds after which an unattended run closes the workbench. */
	public static final String AUTOCLOSE_PROPERTY = "talon.autoclose"; //$NON-NLS-1$

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return null;
				}

				public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
					configurer.setTitle("Talon"); //$NON-NLS-1$
					return new WorkbenchWindowAdvisor(configurer) {
						public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBars) {
							return new ActionBarAdvisor(actionBars) {
								protected void fillMenuBar(IMenuManager menuBar) {
									IWorkbenchWindow window = actionBars.getWindowConfigurer().getWindow();
									MenuManager windowMenu = new MenuManager("&Window", "window"); //$NON-NLS-1$ //$NON-NLS-2$
									windowMenu.add(ActionFactory.PREFERENCES.create(window));
									menuBar.add(windowMenu);
								}
							};
						}
					};
				}

				public void postStartup() {
					ETTalonContributorsProvider.getContributorsProvider().getCacheManager();
					Integer autoclose = Integer.getInteger(AUTOCLOSE_PROPERTY);
					if (autoclose != null)
						display.timerExec(autoclose.intValue(), () -> closeWorkbench(display));
				}
			});
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		// the workbench closes with its window
	}

	/** Closes the open dialogs, then the workbench. */
	private static void closeWorkbench(Display display) {
		for (Shell shell : display.getShells())
			if (shell.getParent() != null && !shell.isDisposed())
				shell.close();
		PlatformUI.getWorkbench().close();
	}
}
