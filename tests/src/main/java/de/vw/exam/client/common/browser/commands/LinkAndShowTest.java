/*
 * Checks the browser's link-with-editor toggles and its show-in commands. The first test switches
 * on both link toggles and opens editors on model elements. It expects the test browser to select
 * the element behind the activated editor, and _13 for a sequence diagram with id _13_sd whose
 * parent is a test case. Once linking is off again, the selection is expected to stay put. The
 * second test shows a selection in the named example view, then in the local browser.
 */
package de.vw.exam.client.common.browser.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.AbstractBrowserView;
import de.vw.exam.client.common.browser.LinkedTestEditor;
import de.vw.exam.client.common.browser.TestBrowserView;
import de.vw.exam.client.common.browser.TestSupport;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.junit.jupiter.api.Test;

class LinkAndShowTest {

	/**
	 * This id is used both to switch editor linking and to read its state during cleanup.
	 */
	private static final String LINK = "de.vw.exam.client.common.browser.linkWithEditor";

	@Test
	void aLinkedBrowserSelectsTheElementOfTheActivatedEditor() throws Exception {
		TestBrowserView view = TestSupport.showView(TestBrowserView.ID, TestBrowserView.class);
		TestSupport.execute(LINK);
		TestSupport.execute("de.vw.exam.client.common.browser.linkWithEditorSelection");
		assertTrue(TestSupport.toggled("de.vw.exam.client.common.browser.linkWithEditorSelection"));
		try {
			open(TestSupport.element("_5"));
			assertEquals("_5", selected(view));
			SDSequenceDiagramCTO diagram = new SDSequenceDiagramCTO();
			diagram.setId("_13_sd");
			diagram.setParentType(ElementKind.TEST_CASE);
			open(diagram);
			assertEquals("_13", selected(view));

			// Executing the toggle a second time turns linking off, so opening _16 must leave _13
			// selected.
			TestSupport.execute(LINK);
			open(TestSupport.element("_16"));
			assertEquals("_13", selected(view));
		} finally {
			// Cleanup closes editors without saving and turns linking off only if it is still on,
			// since a failure before the second execute leaves it on; the selection toggle is
			// executed once more, undoing its single execute above.
			TestSupport.page().closeAllEditors(false);
			if (TestSupport.toggled(LINK)) {
				TestSupport.execute(LINK);
			}
			TestSupport.execute("de.vw.exam.client.common.browser.linkWithEditorSelection");
		}
	}

	@Test
	void showInSelectsTheSelectionInTheNamedViewOrTheActiveBrowser() {
		TestBrowserView source = TestSupport.showView(TestBrowserView.ID, TestBrowserView.class);
		source.showInBrowser(TestSupport.element("_12"));
		TestSupport.settle();
		// viewId is passed as a command parameter naming the target view.
		TestSupport.execute("de.vw.exam.client.common.browser.showIn", "viewId", TestSupport.EXAMPLE_VIEW);
		// The command is expected to leave the named view active, so it is read back from the
		// page.
		AbstractBrowserView example = (AbstractBrowserView) TestSupport.page().getActivePart();
		assertEquals(TestSupport.EXAMPLE_VIEW, example.getViewSite().getId());
		assertEquals("_12", selected(example));

		// The data of the first root item is the element selected for the local show-in.
		Object project = example.getViewer().getTree().getItem(0).getData();
		example.getViewer().setSelection(new StructuredSelection(project));
		// showInLocalBrowser returns the browser it used; since the selection was made in the
		// example view, the command is expected to return that same view.
		assertSame(example, TestSupport.execute("de.vw.exam.client.common.browser.showInLocalBrowser"));
		assertEquals(project, ((IStructuredSelection) example.getViewer().getSelection()).getFirstElement());
	}

	private static void open(ModelElementTO element) throws Exception {
		IEditorPart editor = TestSupport.page().openEditor(new LinkedTestEditor.Input(element), LinkedTestEditor.ID);
		// Activating the browser and then the editor makes the editor's activation a fresh change
		// the linked browser can react to, even though openEditor already activated it.
		TestSupport.page().activate(TestSupport.page().findView(TestBrowserView.ID));
		TestSupport.page().activate(editor);
		TestSupport.settle();
	}

	private static String selected(AbstractBrowserView view) {
		Object element = ((IStructuredSelection) view.getViewer().getSelection()).getFirstElement();
		// An empty selection gives null; any other first element is read as a ModelElementTO.
		return element == null ? null : ((ModelElementTO) element).getId();
	}
}
