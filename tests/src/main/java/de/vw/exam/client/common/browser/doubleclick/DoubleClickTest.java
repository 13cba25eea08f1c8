/*
 * Checks the browser's double-click handling and the ordering of its contributions. One test
 * double-clicks element _4 in the test browser and expects an Information dialog, one more run of
 * TestHandler, and the team synchronizing perspective; afterwards it switches back to the resource
 * perspective. The other sorts two Contribution objects with ContributionComparator and checks how
 * matches treats the view id and the entity type.
 */
package de.vw.exam.client.common.browser.doubleclick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.TestBrowserView;
import de.vw.exam.client.common.browser.TestHandler;
import de.vw.exam.client.common.browser.TestSupport;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.browser.TestLogicBrowserTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

class DoubleClickTest {

	@Test
	void theFirstEnabledMatchingCommandRunsAndItsPerspectiveOpens() {
		TestBrowserView view = TestSupport.showView(TestBrowserView.ID, TestBrowserView.class);
		TreeViewer viewer = (TreeViewer) view.getViewer();
		view.showInBrowser(TestSupport.element("_4"));
		TestSupport.settle();
		DoubleClickListener listener = new DoubleClickListener(viewer, TestSupport.page(), view.getSite(), List.of());
		// The handler's run counter is read before the click, so the check does not depend on
		// earlier tests.
		int opened = TestHandler.opened;
		AtomicBoolean told = TestSupport.answerDialog("Information", "OK");
		try {
			listener.doubleClick(new DoubleClickEvent(viewer, viewer.getSelection()));
			assertTrue(told.get());
			assertEquals(opened + 1, TestHandler.opened);
			assertEquals("org.eclipse.team.ui.TeamSynchronizingPerspective",
					TestSupport.page().getPerspective().getId());
		} finally {
			// Restores the resource perspective even when an assertion fails, so later tests start
			// from it.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(PlatformUI
					.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("org.eclipse.ui.resourcePerspective"));
		}
	}

	@Test
	void contributionsForAViewComeFirstAndMatchTheViewAndTheEntitysSupertypes() {
		// One contribution has no view id and covers BrowserElementTO; the other is bound to the
		// test view and covers TestLogicBrowserTO.
		Contribution any = contribution(null, BrowserElementTO.class);
		Contribution forTest = contribution(TestBrowserView.ID, TestLogicBrowserTO.class);
		List<Contribution> sorted = new ArrayList<>(List.of(any, forTest));
		Collections.sort(sorted, new ContributionComparator());
		// The view-bound contribution must sort first, although it was added second.
		assertEquals(List.of(forTest, any), sorted);
		// With no view id the contribution matches another view, and it is expected to accept a
		// PackageBrowserTO under its BrowserElementTO entity.
		assertTrue(any.matches("other", PackageBrowserTO.class));
		// The view-bound contribution must reject another view, and in its own view a type other
		// than TestLogicBrowserTO.
		assertFalse(forTest.matches("other", TestLogicBrowserTO.class));
		assertFalse(forTest.matches(TestBrowserView.ID, PackageBrowserTO.class));
	}

	/**
	 * The unchecked cast lets a Class of any type be passed as the Class<Object> the constructor
	 * takes.
	 */
	@SuppressWarnings("unchecked")
	private static Contribution contribution(String viewId, Class<?> entity) {
		return new Contribution(viewId, null, (Class<Object>) entity, "command");
	}
}
