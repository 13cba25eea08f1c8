/*
 * Tests BrowserViewFilter's select decisions for each kind of exclusion and its equality. The
 * first test fills every exclusion set of one filter and checks fixture elements, the default
 * project and a closed project against it. The second shows that equals and hashCode follow the
 * settings, with both the state set and the package set taking part.
 */
package de.vw.exam.client.common.ui.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.TestSupport;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;

class BrowserViewFilterTest {

	@Test
	void excludedKindsElementsStatesAndClosedProjectsAreHidden() throws Exception {
		BrowserViewFilter filter = new BrowserViewFilter();
		filter.getTypeFilter().add(ElementKind.LIBRARY);
		// Element "_11" is hidden through its UUID in the package filter, not by kind or state.
		filter.getPkgFilter().add(TestSupport.element("_11").getUuid());
		filter.getTestCaseStateFilter().add(TestCaseState.PRODUCTIVE);
		filter.setHideClosedProjects(true);
		assertFalse(filter.select(null, null, TestSupport.element("_7")));
		assertFalse(filter.select(null, null, TestSupport.element("_11")));
		assertFalse(filter.select(null, null, TestSupport.element("_13")));
		assertTrue(filter.select(null, null, TestSupport.element("_14")));
		assertTrue(filter.select(null, null, TestSupport.element("_15")));
		// The default project is open, so hiding closed projects keeps it visible.
		assertTrue(filter.select(null, null, ProjectHelperExam.getDefaultEXAMProject()));
		// getProject only returns a handle; the test expects it to be treated as a project that is
		// not open.
		IProject closed = ResourcesPlugin.getWorkspace().getRoot().getProject("closed");
		assertFalse(filter.select(null, null, closed));
		// Turning the option off makes the same closed project visible again, showing that only
		// this flag hid it.
		filter.setHideClosedProjects(false);
		assertTrue(filter.select(null, null, closed));
	}

	@Test
	void filtersAreEqualInAllTheirSettings() {
		BrowserViewFilter a = new BrowserViewFilter();
		BrowserViewFilter b = new BrowserViewFilter();
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		b.getTestCaseStateFilter().add(TestCaseState.INVALID);
		assertNotEquals(a, b);
		a.getTestCaseStateFilter().add(TestCaseState.INVALID);
		a.getPkgFilter().add("uuid");
		// The state sets now match, but the extra package UUID in a still makes the filters
		// unequal, so the package set is part of equality.
		assertNotEquals(a, b);
	}
}
