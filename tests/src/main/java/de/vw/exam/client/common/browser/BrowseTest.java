/*
 * Checks that the example browser shows the model tree from the server's data, with the children
 * listed in order under each expanded item. It also checks that the tree has a context menu and a
 * help listener, and that the view has a search bar.
 */
package de.vw.exam.client.common.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

class BrowseTest {

	@Test
	void showsTheViewsKindsOfTheModelSortedWithMenuAndHelp() {
		DomainBrowserView view = TestSupport.showView(TestSupport.EXAMPLE_VIEW, DomainBrowserView.class);
		Tree tree = view.getViewer().getTree();
		// The tree fills in asynchronously, so the event loop runs until the model project item
		// appears before any item is expanded.
		TestSupport.waitUntil("the model project", () -> tree.getItemCount() > 0);
		assertEquals("Body, Powertrain", TestSupport.labels(TestSupport.item(tree, "model")));
		assertEquals("Engine, Transmission, Powertrain Library",
				TestSupport.labels(TestSupport.item(tree, "model", "Powertrain")));
		assertEquals("Engine Start, Cold Start, Ignition Check",
				TestSupport.labels(TestSupport.item(tree, "model", "Powertrain", "Engine")));
		assertNotNull(tree.getMenu());
		assertTrue(tree.isListening(SWT.Help));
		assertNotNull(view.searchBar);
	}
}
