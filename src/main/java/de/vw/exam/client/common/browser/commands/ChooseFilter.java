/*
 * Handles the choose-filter command. It records the chosen filter name as the command's radio
 * state and refreshes the menu items that show that state. It then hands each loaded filter whose
 * name matches to the active part, if that part is a filtered browser view. Filters are read from
 * the persisted file on each run.
 */
package de.vw.exam.client.common.browser.commands;

import de.vw.exam.client.common.browser.IFilteredBrowserView;
import de.vw.exam.client.common.browser.filter.FilterPersister;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The command for choosing a browser view filter. When used the browser view
 * filter is set immediately.
 */
public class ChooseFilter extends AbstractHandler {

	/*
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands
	 * .ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
		List<BrowserViewFilter> filters = FilterPersister.loadFromFile();
		String selectedFilter = event.getParameter("filter");
		// The "filter" parameter serves both as the radio state value and as the name to match, so
		// the checked menu entry and the applied filter agree.
		HandlerUtil.updateRadioState(event.getCommand(), selectedFilter);

		// refresh the UI elements showing the radio state
		ICommandService cmdService = (ICommandService) RCPTools.getActiveWorkbenchWindowService(ICommandService.class);
		cmdService.refreshElements(event.getCommand().getId(), null);

		// The loop has no break, so if two loaded filters share the name, each is set in turn and
		// the last one stays.
		for (BrowserViewFilter filter : filters) {
			if (selectedFilter.equals(filter.getFilterName())) {
				if (part instanceof IFilteredBrowserView) {
					IFilteredBrowserView browserView = (IFilteredBrowserView) part;
					browserView.setFilter(filter);
				}
			}
		}
		return null;
	}
}
