package de.vw.exam.client.common.browser.commands;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The command to show the selected element in a view with a main browser. It
 * uses EXAM adapters for elements which are no ModelElementTOs.
 * 
 */
public class ShowIn extends AbstractHandler {

	/*
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core .commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// check for input parameters and configuration elements
		String perspectiveId = event.getParameter("perspectiveId");
		String viewId = event.getParameter("viewId");

		// get selected element and adapt if needed
		ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
		// Assumes a structured selection; any other selection type fails this cast. Only the first
		// selected element is shown.
		Object element = ((IStructuredSelection) selection).getFirstElement();

		// no show in browser, when no element selected
		if (element != null) {

			Object toBeShown = null;
			// Model elements and projects are passed on unchanged; the browser handles them
			// directly.
			if (element instanceof ModelElementTO || element instanceof IProject) {
				toBeShown = element;
			} else {
				// try to get an adapter
				IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(element,
						IElementTOAdapter.class);

				// Without an adapter the element is passed on as it is, and the browser decides
				// what to do with it.
				if (adapter != null) {
					toBeShown = adapter.adapt(element);
				} else {
					toBeShown = element;
				}
			}

			// Perspective and view ids may be null when the command has no such parameters.
			BrowserTools.showInBrowser(perspectiveId, viewId, toBeShown);
		}
		return null;
	}
}
