package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Shows elements in the browser views.
 */
public final class BrowserTools {

	private BrowserTools() {
	}

	/**
	 * Selects the element in a browser: in the given perspective, if any, and in the view with the
	 * given id, opened if needed, or else in the active browser.
	 *
	 * @return the browser, <code>null</code> if there is none
	 */
	public static IBrowserView showInBrowser(String perspectiveId, String viewId, Object element) {
		// The perspective is switched first, so the view below is looked up in it.
		if (perspectiveId != null) {
			RCPTools.showPerspective(perspectiveId);
		}
		// Must run on the UI thread, where the workbench knows its active window.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Without a view id, the active part is used, and it must be a browser.
		IWorkbenchPart part = page.getActivePart();
		if (viewId != null) {
			try {
				// showView opens the view if needed and activates it.
				part = page.showView(viewId);
			} catch (PartInitException e) {
				Log.logger(BrowserTools.class).error("Cannot open the view " + viewId, e);
				return null;
			}
		}
		// A part that is no browser, e.g. an active editor, gives null and nothing is selected.
		if (!(part instanceof IBrowserView)) {
			return null;
		}
		((IBrowserView) part).showInBrowser(element);
		return (IBrowserView) part;
	}

	/**
	 * Like {@link #showInBrowser(String, String, Object)}, for an element that is not a model
	 * element or a project first adapted to the model element it stands for.
	 */
	public static IBrowserView showInBrowserWithAdaption(String perspectiveId, String viewId, Object element) {
		Object shown = element;
		// Model elements and projects are shown as they are; null is passed on unchanged.
		if (element != null && !(element instanceof ModelElementTO) && !(element instanceof IProject)) {
			IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(element,
					IElementTOAdapter.class);
			// With no adapter, the object itself is passed on. An adapter may still give null.
			if (adapter != null) {
				shown = adapter.adapt(element);
			}
		}
		return showInBrowser(perspectiveId, viewId, shown);
	}
}
