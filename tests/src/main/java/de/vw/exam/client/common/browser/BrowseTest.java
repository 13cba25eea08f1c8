package de.vw.exam.client.common.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

class BrowseTest {

	@Test
	void showsTheModelUnderTheModelProject() {
		DomainBrowserView view = TestSupport.showView(TestSupport.EXAMPLE_VIEW, DomainBrowserView.class);
		Tree tree = view.getViewer().getTree();
		TestSupport.waitUntil("the model project", () -> tree.getItemCount() > 0);
		TreeItem powertrain = TestSupport.item(tree, "model", "Powertrain");
		assertEquals("Engine, Transmission, Powertrain Library",
				Arrays.stream(powertrain.getItems()).map(TreeItem::getText).collect(Collectors.joining(", ")));
	}
}
