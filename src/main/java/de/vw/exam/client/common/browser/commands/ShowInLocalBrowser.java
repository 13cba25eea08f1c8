/*
 * Shows the first element of the current selection in a browser view, letting BrowserTools adapt
 * it. Whatever that call returns becomes the handler result.
 */
package de.vw.exam.client.common.browser.commands;

import de.vw.exam.client.common.ui.browser.BrowserTools;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The command to show the selected element in a local browser view.
 * 
 * 
 */
public class ShowInLocalBrowser extends AbstractHandler {

	/*
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core .commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
		Object element = ((IStructuredSelection) selection).getFirstElement();

		// Both null arguments leave perspective and view unspecified. An empty selection passes a
		// null element on.
		return BrowserTools.showInBrowserWithAdaption(null, null, element);
	}
}
