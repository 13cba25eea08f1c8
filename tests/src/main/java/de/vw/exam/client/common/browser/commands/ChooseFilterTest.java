/*
 * Checks that choosing a saved filter from the filter menu sets it on the example browser view,
 * records its name in the plugin preferences under the view's id, and brings it back when the view
 * is reopened. After each test an empty list is saved, so the filters written here do not reach
 * other tests.
 */
package de.vw.exam.client.common.browser.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.vw.exam.client.common.browser.AbstractBrowserView;
import de.vw.exam.client.common.browser.TestSupport;
import de.vw.exam.client.common.browser.filter.AbstractFilterContributionItem;
import de.vw.exam.client.common.browser.filter.FilterPersister;
import de.vw.exam.client.common.browser.internal.BrowserPlugin;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChooseFilterTest {

	@AfterEach
	void clear() {
		FilterPersister.saveToFile(new ArrayList<>());
	}

	@Test
	void theChosenFilterIsSetAndRestoredWhenTheViewOpensAgain() throws Exception {
		BrowserViewFilter first = new BrowserViewFilter();
		first.setFilterName("First");
		BrowserViewFilter second = new BrowserViewFilter();
		second.setFilterName("Second");
		// The menu is expected to list the saved filters in this order, so item index 1 stands for
		// Second.
		FilterPersister.saveToFile(new ArrayList<>(List.of(first, second)));
		AbstractBrowserView view = TestSupport.showView(TestSupport.EXAMPLE_VIEW, AbstractBrowserView.class);

		// The anonymous subclass supplies the command every menu item runs and exposes the
		// protected getContributionItems to the test.
		var menu = new AbstractFilterContributionItem() {

			@Override
			protected String getCommandId() {
				return "de.vw.exam.client.common.browser.chooseFilter";
			}

			IContributionItem[] items() {
				return getContributionItems();
			}
		};
		// The menu gets the active window before its items are read.
		menu.initialize(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		IContributionItem[] items = menu.items();
		assertEquals(2, items.length);
		ParameterizedCommand choice = ((CommandContributionItem) items[1]).getCommand();
		// Executes the item's parameterized command through the handler service, as a click on the
		// item would, with no trigger event.
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(choice, null);
		menu.dispose();

		assertEquals("Second", view.getViewFilter().getFilterName());
		// The preference key is the view id and the stored value is the filter name.
		assertEquals("Second", BrowserPlugin.getDefault().getPreferenceStore().getString(TestSupport.EXAMPLE_VIEW));
		// Hiding and reopening the view gives a new part, so the last check shows the name is
		// restored from the preference, not kept by the old view.
		TestSupport.page().hideView(view);
		view = TestSupport.showView(TestSupport.EXAMPLE_VIEW, AbstractBrowserView.class);
		assertEquals("Second", view.getViewFilter().getFilterName());
	}
}
