package de.vw.exam.client.utilities.util.rcp;

import de.vw.exam.client.utilities.util.log.Log;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

/**
 * Helpers for the workbench.
 */
public final class RCPTools {

	private RCPTools() {
	}

	/**
	 * Sets the help of a control (F1): the help context is named after the class of the owner.
	 */
	public static void setExamHelp(Control control, Object owner) {
		setExamHelp(PlatformUI.getWorkbench(), control, owner);
	}

	public static void setExamHelp(IWorkbench workbench, Control control, Object owner) {
		// The help context id is the owner's fully qualified class name, such as
		// de.vw.exam.client.utilities.util.rcp.RCPTools.
		workbench.getHelpSystem().setHelp(control, owner.getClass().getName());
	}

	/**
	 * @return the service of the active workbench window, <code>null</code> without one
	 */
	public static Object getActiveWorkbenchWindowService(Class<?> api) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Without an active workbench window there is no service to ask, so null.
		return window == null ? null : window.getService(api);
	}

	public static Object getWorkbenchService(Class<?> api) {
		return PlatformUI.getWorkbench().getService(api);
	}

	/**
	 * @return the active editor of the active page, <code>null</code> without one
	 */
	public static IEditorPart getActiveEditor() {
		IWorkbenchPage page = getActivePage();
		return page == null ? null : page.getActiveEditor();
	}

	public static Shell getActiveShell() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Without an active workbench window, falls back to the display's active shell, which may
		// itself be null.
		return window == null ? Display.getDefault().getActiveShell() : window.getShell();
	}

	public static boolean isActivePerspective(IWorkbenchPage page, String perspectiveId) {
		IPerspectiveDescriptor perspective = page.getPerspective();
		// A page without a perspective matches no id.
		return perspective != null && perspective.getId().equals(perspectiveId);
	}

	/**
	 * Opens the perspective in the active window.
	 */
	public static void showPerspective(String perspectiveId) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		try {
			// Opens in the active window; a failure is logged, not thrown to the caller.
			workbench.showPerspective(perspectiveId, workbench.getActiveWorkbenchWindow());
		} catch (WorkbenchException e) {
			Log.logger(RCPTools.class).error("Cannot open perspective " + perspectiveId, e);
		}
	}

	private static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getActivePage();
	}
}
