/*
 * Checks the example plugin's toggle-filter command on the example browser view. With no chosen
 * filter, the command opens a "No filter selected" dialog, stays off and adds no viewer filter.
 * With a chosen filter, it adds and removes the viewer filter and reapplies the saved filter after
 * FilterChangedNotifier.filterChanged. On filterRemoved it switches itself off and clears the
 * view's filter. Cleanup empties the saved filter list and executes the toggle once more if a test
 * left it on.
 */
package de.vw.exam.client.common.browser.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.AbstractBrowserView;
import de.vw.exam.client.common.browser.TestSupport;
import de.vw.exam.client.common.browser.filter.FilterChangedNotifier;
import de.vw.exam.client.common.browser.filter.FilterPersister;
import de.vw.exam.client.common.browser.internal.BrowserPlugin;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ToggleFilterTest {

	private static final String TOGGLE = "de.vw.exam.example.toggleFilter";

	@AfterEach
	void clear() {
		FilterPersister.saveToFile(new ArrayList<>());
		if (TestSupport.toggled(TOGGLE)) {
			TestSupport.execute(TOGGLE);
		}
	}

	@Test
	void withoutAChosenFilterTheUserIsToldAndTheToggleGoesBackOff() {
		// Clears the filter name remembered under the view id, and the filter set below is a fresh
		// one without a name.
		BrowserPlugin.getDefault().getPreferenceStore().setValue(TestSupport.EXAMPLE_VIEW, "");
		AbstractBrowserView view = TestSupport.showView(TestSupport.EXAMPLE_VIEW, AbstractBrowserView.class);
		view.setFilter(new BrowserViewFilter());
		// The returned flag, checked after the command, records whether the dialog appeared and
		// was answered with OK.
		AtomicBoolean told = TestSupport.answerDialog("No filter selected", "OK");
		TestSupport.execute(TOGGLE);
		assertTrue(told.get());
		assertFalse(TestSupport.toggled(TOGGLE));
		assertEquals(0, view.getViewer().getFilters().length);
	}

	@Test
	void theChosenFilterIsSwitchedOnAndOffAndFollowsChangesAndRemoval() {
		BrowserViewFilter hideTests = new BrowserViewFilter();
		hideTests.setFilterName("Hide tests");
		hideTests.getTypeFilter().add(ElementKind.TEST_CASE);
		FilterPersister.saveToFile(new ArrayList<>(List.of(hideTests)));
		AbstractBrowserView view = TestSupport.showView(TestSupport.EXAMPLE_VIEW, AbstractBrowserView.class);
		Tree tree = view.getViewer().getTree();
		view.setFilter(hideTests);

		// First toggle on: hiding test cases leaves only Engine Start under Engine.
		TestSupport.execute(TOGGLE);
		assertEquals("Engine Start", TestSupport.labels(TestSupport.item(tree, "model", "Powertrain", "Engine")));
		// Toggling off must remove every viewer filter; the next execute turns it back on for the
		// change checks.
		TestSupport.execute(TOGGLE);
		assertEquals(0, view.getViewer().getFilters().length);
		TestSupport.execute(TOGGLE);

		// Adds test logic to the hidden kinds, saves, and notifies by name; Engine must then end
		// up with no visible children, which is polled for rather than checked at once.
		hideTests.getTypeFilter().add(ElementKind.TEST_LOGIC);
		FilterPersister.saveToFile(new ArrayList<>(List.of(hideTests)));
		FilterChangedNotifier.filterChanged("Hide tests");
		TestSupport.waitUntil("the changed filter",
				() -> TestSupport.labels(TestSupport.item(tree, "model", "Powertrain", "Engine")).isEmpty());

		// Removing the chosen filter by name must turn the toggle off and leave the view with an
		// empty-named filter and no viewer filter.
		FilterChangedNotifier.filterRemoved("Hide tests");
		assertFalse(TestSupport.toggled(TOGGLE));
		assertEquals("", view.getViewFilter().getFilterName());
		assertEquals(0, view.getViewer().getFilters().length);
	}
}
