/*
 * Checks the refresh-node command against changes made directly on the server. Headlight Check
 * (_16) is moved under Doors (_11) on the server; refreshing with Doors selected must show it
 * there, and the element must then count as modified. The finally block moves it back under _15. A
 * refresh with an empty selection must then show it under Lights again.
 */
package de.vw.exam.client.common.browser.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.AbstractBrowserView;
import de.vw.exam.client.common.browser.TestSupport;
import de.vw.exam.client.common.browser.decorator.ModifiedElementManager;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

class RefreshTest {

	private static final String REFRESH = "de.vw.exam.client.common.browser.refreshNode";

	@Test
	void refreshShowsTheServersChangesAndLoadsTheModifiedElementsOfTheDomain() throws Exception {
		AbstractBrowserView view = TestSupport.showView(TestSupport.EXAMPLE_VIEW, AbstractBrowserView.class);
		Tree tree = view.getViewer().getTree();
		BrowserElementTO doors = TestSupport.element("_11");
		BrowserElementTO headlight = TestSupport.element("_16");
		// Children of a node are compared as one alphabetical, comma-joined label string.
		assertEquals("Door Lock, Mirror Fold, Window Lift", TestSupport.labels(TestSupport.item(tree, "model", "Body", "Doors")));
		TestSupport.server().moveElements(List.of(headlight), doors);
		try {
			// Selecting Doors makes it the node the refresh command works on.
			view.getViewer().setSelection(new StructuredSelection(doors));
			TestSupport.execute(REFRESH);
			assertEquals("Door Lock, Headlight Check, Mirror Fold, Window Lift",
					TestSupport.labels(TestSupport.item(tree, "model", "Body", "Doors")));
			TestSupport.settle();
			assertTrue(ModifiedElementManager.getInstance().isSelfOrChildModified(headlight));
		} finally {
			TestSupport.server().moveElements(List.of(headlight), TestSupport.element("_15"));
		}
		// With nothing selected, the refresh must still reach Lights, which the move back on the
		// server changed.
		view.getViewer().setSelection(StructuredSelection.EMPTY);
		TestSupport.execute(REFRESH);
		assertEquals("Headlight Check, Indicator Check", TestSupport.labels(TestSupport.item(tree, "model", "Body", "Lights")));
	}
}
