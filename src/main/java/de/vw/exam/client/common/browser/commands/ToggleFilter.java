/*
 * Flips the filter toggle state of the command and switches the filter of the active part on or
 * off to match.
 */
package de.vw.exam.client.common.browser.commands;

import de.vw.exam.client.common.browser.IFilteredBrowserView;
import de.vw.exam.client.common.ui.browser.IBrowserView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The command for setting the filter to active / inactive.
 */
public class ToggleFilter extends AbstractHandler {

	/*
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands
	 * .ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Command command = event.getCommand();
		// Holds the state before the toggle. False means the toggle has just been turned on, so
		// the filter is activated; true means it was on and is now deactivated.
		boolean checked = HandlerUtil.toggleCommandState(command);

		IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
		if (part instanceof IBrowserView) {
			if (!checked) {
				((IFilteredBrowserView) part).activateFilter();
			} else {
				((IFilteredBrowserView) part).deactivateFilter();
			}
		}

		return null;
	}

}
