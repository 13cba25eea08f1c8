/*
 * Checks that cutting an element marks it with "(cut)" in every open browser and that the mark
 * survives a refresh. Cutting other elements moves the mark to them, and cancelling the cut
 * removes it.
 */
package de.vw.exam.client.common.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.vw.exam.client.utilities.util.listener.CutPasteNotifyListener;

import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

class CutTest {

	@Test
	void cutElementsAreMarkedInEveryBrowserUntilOthersAreCutOrCuttingIsGivenUp() {
		TestBrowserView other = TestSupport.showView(TestBrowserView.ID, TestBrowserView.class);
		TreeItem otherEngine = TestSupport.item(other.getViewer().getTree(), "model", "Powertrain", "Engine");
		Tree tree = TestSupport.showView(TestSupport.EXAMPLE_VIEW, DomainBrowserView.class).getViewer().getTree();
		TreeItem engine = TestSupport.item(tree, "model", "Powertrain", "Engine");
		TreeItem transmission = TestSupport.item(tree, "model", "Powertrain", "Transmission");

		CutPasteNotifyListener.cut(List.of(engine.getData()));
		TestSupport.waitUntil("the marks", () -> engine.getText().equals("Engine (cut)")
				&& otherEngine.getText().equals("Engine (cut)"));
		// Refreshing the second browser must not lose the mark, and settle lets its jobs finish
		// before the label is read.
		other.getViewer().refresh();
		TestSupport.settle();
		assertEquals("Engine (cut)", otherEngine.getText());
		// Cutting Transmission replaces the earlier cut, so both Engine items must lose their mark
		// during the same wait.
		CutPasteNotifyListener.cut(List.of(transmission.getData()));
		TestSupport.waitUntil("the new mark and no old ones", () -> transmission.getText().equals("Transmission (cut)")
				&& engine.getText().equals("Engine") && otherEngine.getText().equals("Engine"));
		CutPasteNotifyListener.cancelCut();
		TestSupport.waitUntil("no mark", () -> transmission.getText().equals("Transmission"));
	}
}
