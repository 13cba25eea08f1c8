/*
 * Toggles the link-with-editor command state. When linking has just been switched on, it moves
 * focus to the active editor part, if one is open.
 */
package de.vw.exam.client.common.browser.commands;

import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This is the class handling the command 'Link with Editor'
 * 
 * 
 */
public class LinkWithEditor extends AbstractHandler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Command command = event.getCommand();
		// toggleCommandState returns the value before the toggle, so false here means linking is
		// now on.
		boolean wasActivied = HandlerUtil.toggleCommandState(command);

		if (!wasActivied) {
			IEditorPart activeEditor = RCPTools.getActiveEditor();
			if (activeEditor != null) {
				activeEditor.getEditorSite().getPart().setFocus();
			}
		}

		return null;
	}

}
