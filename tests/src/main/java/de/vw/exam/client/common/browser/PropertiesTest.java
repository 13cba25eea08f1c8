/*
 * Checks that, with the properties view open, the example browser provides the tabbed property
 * page under its contributor id. It also checks that collapse all folds the expanded tree, and
 * that expand all leaves the top item collapsed.
 */
package de.vw.exam.client.common.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.properties.pages.ExamTabbedPropertySheetPage;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.jupiter.api.Test;

class PropertiesTest {

	@Test
	void thePropertiesViewGetsTheTabbedPageAndCollapseAllCollapses() {
		PropertySheet properties = TestSupport.showView(IPageLayout.ID_PROP_SHEET, PropertySheet.class);
		DomainBrowserView view = TestSupport.showView(TestSupport.EXAMPLE_VIEW, DomainBrowserView.class);
		TestSupport.settle();
		assertTrue(properties.getCurrentPage() instanceof ExamTabbedPropertySheetPage);
		assertEquals("de.vw.exam.client.properties.domainbrowser", view.getContributorId());

		Tree tree = view.getViewer().getTree();
		// Expanding down to Engine first gives collapseAll some expanded items to fold.
		TestSupport.item(tree, "model", "Powertrain", "Engine");
		view.collapseAll();
		assertFalse(tree.getItem(0).getExpanded());
		view.expandAll();
		assertFalse(tree.getItem(0).getExpanded());
		// Hiding the properties view stops it from staying open into later tests.
		TestSupport.page().hideView(properties);
	}
}
