package de.vw.exam.client.common.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.vw.exam.client.utilities.util.listener.CutPasteNotifyListener;

import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

class CutTest {

	@Test
	void cutElementsAreMarkedUntilOthersAreCutOrCuttingIsGivenUp() {
		Tree tree = TestSupport.showView(TestSupport.EXAMPLE_VIEW, DomainBrowserView.class).getViewer().getTree();
		TreeItem engine = TestSupport.item(tree, "model", "Powertrain", "Engine");
		TreeItem transmission = TestSupport.item(tree, "model", "Powertrain", "Transmission");

		CutPasteNotifyListener.cut(List.of(engine.getData()));
		TestSupport.waitUntil("the mark", () -> engine.getText().equals("Engine (cut)"));
		CutPasteNotifyListener.cut(List.of(transmission.getData()));
		TestSupport.waitUntil("the new mark", () -> transmission.getText().equals("Transmission (cut)"));
		assertEquals("Engine", engine.getText());
		CutPasteNotifyListener.cancelCut();
		TestSupport.waitUntil("no mark", () -> transmission.getText().equals("Transmission"));
	}
}
