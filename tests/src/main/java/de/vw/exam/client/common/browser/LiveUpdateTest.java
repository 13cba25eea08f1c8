/*
 * Checks how the example browser's tree follows changes. The tests cover element notifications
 * after a server-side move, project creation, rename and deletion in the workspace, and a branch
 * creation that refreshes the tree where a plain object change does not. They also cover project
 * events that arrive before a view has a tree, and the search for a container's last queued task.
 */
package de.vw.exam.client.common.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.filter.FilterChangedNotifier;
import de.vw.exam.client.common.browser.internal.Action;
import de.vw.exam.client.common.browser.internal.UpdateTask;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.listener.CutPasteNotifyListener;
import de.vw.exam.client.utilities.util.project.ProjectLifecycleNotifier;
import de.vw.exam.shared.ws1.base.BranchTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

class LiveUpdateTest {

	private final Tree tree = TestSupport.showView(TestSupport.EXAMPLE_VIEW, DomainBrowserView.class).getViewer()
			.getTree();

	@Test
	void notifiedElementChangesReachTheTree() throws Exception {
		BrowserElementTO lights = TestSupport.element("_15");
		BrowserElementTO doors = TestSupport.element("_11");
		BrowserElementTO indicator = TestSupport.element("_17");
		TestSupport.item(tree, "model", "Body", "Doors");
		TestSupport.item(tree, "model", "Body", "Lights");
		// The move happens only on the server, and the tree learns of it only from the delete and
		// create notifications that follow.
		TestSupport.server().moveElements(List.of(indicator), doors);
		try {
			ElementChangedNotifier.notifyElementDeleted(lights, indicator);
			ElementChangedNotifier.notifyElementCreated(doors, indicator);
			TestSupport.waitUntil("the move", () -> TestSupport
					.labels(TestSupport.item(tree, "model", "Body", "Lights")).equals("Headlight Check"));
			assertTrue(TestSupport.labels(TestSupport.item(tree, "model", "Body", "Doors")).contains("Indicator Check"));
		} finally {
			TestSupport.server().moveElements(List.of(indicator), lights);
		}
		// The move back sent no notification, so without this call Lights would stay without
		// Indicator Check.
		ElementChangedNotifier.notifyElementContentsModified(lights);
		TestSupport.waitUntil("the contents", () -> TestSupport.labels(TestSupport.item(tree, "model", "Body", "Lights"))
				.contains("Indicator Check"));
	}

	@Test
	void projectChangesAndBranchChangesRefreshTheTree() throws Exception {
		IProject other = ResourcesPlugin.getWorkspace().getRoot().getProject("other");
		other.create(null);
		// The new project appears as a second top-level item next to the model project.
		TestSupport.waitUntil("the new project", () -> tree.getItemCount() == 2);
		other.open(null);
		other.move(new Path("renamed"), true, null);
		TestSupport.waitUntil("the renamed project", () -> tree.getItem(1).getText().equals("renamed"));
		ResourcesPlugin.getWorkspace().getRoot().getProject("renamed").delete(true, null);
		TestSupport.waitUntil("the deleted project", () -> tree.getItemCount() == 1);

		// a change on the server shows with the next branch or baseline change, not before
		TestSupport.item(tree, "model", "Body", "Lights");
		BrowserElementTO indicator = TestSupport.element("_17");
		try {
			TestSupport.server().moveElements(List.of(indicator), TestSupport.element("_11"));
			// A plain package modification must leave the tree unchanged, so Lights still lists
			// the indicator once all jobs have settled.
			ObjectChangedNotifier.notifyObjectModified(new ObjectTO(ElementKind.PACKAGE));
			TestSupport.settle();
			assertTrue(TestSupport.labels(TestSupport.item(tree, "model", "Body", "Lights")).contains("Indicator"));
			// Creating a branch refreshes the tree, which then shows Lights without the moved
			// indicator.
			ObjectChangedNotifier.notifyObjectCreated(new BranchTO());
			TestSupport.waitUntil("the refresh", () -> !TestSupport
					.labels(TestSupport.item(tree, "model", "Body", "Lights")).contains("Indicator"));
		} finally {
			TestSupport.server().moveElements(List.of(indicator), TestSupport.element("_15"));
		}
	}

	@Test
	void projectChangesBeforeAViewHasItsTreeAreLeftToTheTreeToCome() throws Exception {
		// The view is built directly and never shown, so it has no tree when the project events
		// arrive. The finally block undoes each of its registrations so that none outlives the
		// test.
		TestBrowserView early = new TestBrowserView();
		Display display = Display.getCurrent();
		Consumer<RuntimeException> logged = display.getRuntimeExceptionHandler();
		// Rethrowing instead of logging makes any exception raised while the events are dispatched
		// fail the test.
		display.setRuntimeExceptionHandler(e -> {
			throw e;
		});
		try {
			IProject other = ResourcesPlugin.getWorkspace().getRoot().getProject("early");
			other.create(null);
			other.open(null);
			other.close(null);
			other.delete(true, null);
			TestSupport.settle();
		} finally {
			display.setRuntimeExceptionHandler(logged);
			ProjectLifecycleNotifier.unregister(early);
			ProjectLifecycleNotifier.removePropertyChangeListener(early);
			ElementChangedNotifier.removeElementChangedListener(early);
			CutPasteNotifyListener.removePropertyChangeListener(early);
			FilterChangedNotifier.removeFilterChangedListener(early);
		}
	}

	@Test
	void aQueuedTaskIsSkippedWhenItsContainerIsRefreshedLater() {
		Object container = new Object();
		UpdateTask[] tasks = { new UpdateTask(container, "x", Action.ADD), new UpdateTask(null, "a", Action.UPDATE),
				new UpdateTask(container, null, Action.REFRESH) };
		// The REFRESH task at index 2 is the last task holding the container, so the expected
		// result is 2.
		assertEquals(2, RefreshableTreeViewer.lastIndexOf(tasks, container));
		// The test expects -1 for null, even though the UPDATE task at index 1 has a null
		// container.
		assertEquals(-1, RefreshableTreeViewer.lastIndexOf(tasks, null));
		assertFalse(RefreshableTreeViewer.lastIndexOf(tasks, new Object()) >= 0);
	}
}
