/*
 * Tests browser filter configuration: creating a filter through the configure command's dialogs,
 * saving edits and removals made in BrowserFilterDialog, and reading a filter file that holds a
 * single filter. Each test starts and ends with an empty persisted filter list. During each test a
 * listener on the static FilterChangedNotifier appends each changed or removed filter name to
 * events, and the tests compare that list against the expected notifications.
 */
package de.vw.exam.client.common.browser.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.TestSupport;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigureFilterTest {

	/**
	 * Collects notifications in arrival order as "changed <name>" or "removed <name>", so
	 * assertions can check both the content and the sequence.
	 */
	private final List<String> events = new ArrayList<>();

	private final IFilterChangedListener listener = new IFilterChangedListener() {

		@Override
		public void filterChanged(String name) {
			events.add("changed " + name);
		}

		@Override
		public void filterRemoved(String name) {
			events.add("removed " + name);
		}
	};

	@BeforeEach
	void listen() {
		// Clearing the stored filters first makes get(0) after loading refer to the filter this
		// test created, not to one left by an earlier run.
		FilterPersister.saveToFile(new ArrayList<>());
		FilterChangedNotifier.addFilterChangedListener(listener);
	}

	@AfterEach
	void stopListening() {
		// The notifier is static, so without removal each test would leave one more listener
		// behind and later tests would record duplicate events.
		FilterChangedNotifier.removeFilterChangedListener(listener);
		FilterPersister.saveToFile(new ArrayList<>());
	}

	@Test
	void aNewFilterNeedsAFreeNameAndIsSavedWithItsExclusions() {
		// The handlers are nested and registered before the command runs, so each is in place
		// before the step that opens its shell: OK in the options dialog opens "New Filter", and
		// the test expects an empty name to be rejected with "Filter already exists" before a
		// second prompt accepts "Tests".
		TestSupport.onShell("Filter Options", dialog -> {
			TestSupport.onShell("New Filter", input -> {
				TestSupport.onShell("Filter already exists", message -> {
					TestSupport.onShell("New Filter", again -> TestSupport.enter(again, "Tests"));
					TestSupport.press(message, "OK");
				});
				TestSupport.enter(input, "");
			});
			TestSupport.press(dialog, "New");
			TestSupport.press(dialog, "Test Case");
			TestSupport.press(dialog, "Invalid");
			TestSupport.press(dialog, "Filter closed projects");
			TestSupport.press(dialog, "OK");
		});
		// Runs the configure-filter command, which opens "Filter Options" and with it the handler
		// chain above.
		TestSupport.execute("de.vw.exam.client.common.browser.configureFilter");

		BrowserViewFilter saved = FilterPersister.loadFromFile().get(0);
		assertEquals("Tests", saved.getFilterName());
		assertEquals(Set.of(ElementKind.TEST_CASE), saved.getTypeFilter());
		assertEquals(Set.of(TestCaseState.INVALID), saved.getTestCaseStateFilter());
		assertTrue(saved.isHideClosedProjects());
		assertTrue(ProjectHelperExam.getDefaultEXAMProject().getFile("projectFilter").exists());
		// Only one notification is expected, for the newly saved filter.
		assertEquals(List.of("changed Tests"), events);
	}

	@Test
	void okTellsOfTheEditedAndTheRemovedFiltersOnly() {
		// Filters are looked up by index below, so this test relies on the dialog keeping this
		// order: 1 is "Edited" and 2 is "Removed".
		FilterPersister.saveToFile(new ArrayList<>(List.of(filter("Kept"), filter("Edited"), filter("Removed"))));
		BrowserFilterDialog dialog = new BrowserFilterDialog(Display.getCurrent().getActiveShell());
		// Without blocking, open returns at once, so the test can drive the dialog itself; the
		// finally block closes it even when a step fails.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			dialog.getFilters().get(1).setHideClosedProjects(true);
			dialog.setFilterSelection(dialog.getFilters().get(2));
			dialog.removeFilter();
			dialog.okPressed();
		} finally {
			dialog.close();
		}
		// "Kept" is unchanged, so it must raise no event; of the three stored filters, two remain
		// after the removal.
		assertEquals(List.of("changed Edited", "removed Removed"), events);
		assertEquals(2, FilterPersister.loadFromFile().size());
	}

	@Test
	void aStoredSingleFilterIsReadAsAListWithDefaults() {
		BrowserViewFilter old = new BrowserViewFilter();
		// The null name and null state set stand for a stored filter that lacks these settings.
		// storeToFile writes this single object rather than a list, and loading is expected to
		// wrap it in a list and fill in "filter1" and an empty state set.
		old.setFilterName(null);
		old.setTestCaseStateFilter(null);
		ProjectHelper.storeToFile(ProjectHelperExam.getDefaultEXAMProject(), "projectFilter", old, false);
		BrowserViewFilter read = FilterPersister.loadFromFile().get(0);
		assertEquals("filter1", read.getFilterName());
		assertEquals(Set.of(), read.getTestCaseStateFilter());
	}

	private static BrowserViewFilter filter(String name) {
		BrowserViewFilter filter = new BrowserViewFilter();
		filter.setFilterName(name);
		return filter;
	}
}
