/*
 * Drives the example browser's drop listener directly with hand-built DropTargetEvents to check
 * moves. dragOver reports the accepted operation in event.detail, and drop performs the move. A
 * drop asks in a dialog first unless the confirm-move preference is off; Yes moves the elements
 * and No leaves them where they are. The first test moves the dragged elements back on the server
 * in finally, and the preference is reset to its default after every test.
 */
package de.vw.exam.client.common.browser.dnd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.AbstractBrowserView;
import de.vw.exam.client.common.browser.TestSupport;
import de.vw.exam.client.common.browser.internal.BrowserPlugin;
import de.vw.exam.client.common.browser.preferences.PreferenceConstants;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MoveTest {

	private final IPreferenceStore store = BrowserPlugin.getDefault().getPreferenceStore();

	/**
	 * JUnit creates a new instance for each test, so each test shows the example view and reads
	 * its tree and drop listener before running.
	 */
	private final Tree tree = TestSupport.showView(TestSupport.EXAMPLE_VIEW, AbstractBrowserView.class).getViewer()
			.getTree();

	/** The drop listener the browser installed on its tree. */
	private final DropTargetListener dropAdapter = ((DropTarget) tree.getData(DND.DROP_TARGET_KEY))
			.getDropListeners()[0];

	@AfterEach
	void restore() {
		// The first test turns confirmation off, so its default is put back here.
		store.setToDefault(PreferenceConstants.CONFIRM_MOVE);
	}

	@Test
	void draggedElementsMayGoOntoAPackageOnlyAndAreMovedAfterConfirmation() throws Exception {
		TreeItem engine = TestSupport.item(tree, "model", "Powertrain", "Engine");
		TreeItem body = TestSupport.item(tree, "model", "Body");
		// The first two children of Engine are dragged together; one of them is labelled Engine
		// Start.
		Object[] dragged = { engine.getItem(0).getData(), engine.getItem(1).getData() };
		// DROP_MOVE means the drop is accepted; DROP_NONE is expected for a child of Engine as
		// target, for Powertrain dragged onto its own Engine, and for the library dragged onto
		// Body.
		assertEquals(DND.DROP_MOVE, dragOver(body, dragged));
		assertEquals(DND.DROP_NONE, dragOver(engine.getItem(2), dragged));
		assertEquals(DND.DROP_NONE, dragOver(engine, new Object[] { TestSupport.item(tree, "model", "Powertrain").getData() }));
		assertEquals(DND.DROP_NONE, dragOver(body, new Object[] { TestSupport.item(tree, "model", "Powertrain", "Powertrain Library").getData() }));

		// With several elements, the dialog title gives their count; for a single element it names
		// the element, as the declined test shows.
		AtomicBoolean asked = TestSupport.answerDialog("Moving 2 objects", "Yes");
		drop(body, dragged);
		assertTrue(asked.get());
		try {
			// The move is polled for rather than checked right after drop returns.
			TestSupport.waitUntil("the move", () -> TestSupport.labels(TestSupport.item(tree, "model", "Body"))
					.contains("Engine Start"));
			TestSupport.settle();
			assertEquals("Ignition Check", TestSupport.labels(TestSupport.item(tree, "model", "Powertrain", "Engine")));

			// With confirmation off, the No answer prepared next must never be used: the move back
			// runs and askedAgain stays false.
			store.setValue(PreferenceConstants.CONFIRM_MOVE, false);
			AtomicBoolean askedAgain = TestSupport.answerDialog("Moving 2 objects", "No");
			drop(TestSupport.item(tree, "model", "Powertrain", "Engine"), dragged);
			TestSupport.waitUntil("the move back", () -> TestSupport
					.labels(TestSupport.item(tree, "model", "Powertrain", "Engine")).contains("Engine Start"));
			assertFalse(askedAgain.get());
		} finally {
			// Moving both elements back under _3 on the server undoes whichever moves happened,
			// whatever step failed.
			TestSupport.server().moveElements(List.of((ModelElementTO) dragged[0], (ModelElementTO) dragged[1]),
					TestSupport.element("_3"));
			TestSupport.settle();
		}
	}

	@Test
	void declinedMoveLeavesTheElementsWhereTheyAre() throws Exception {
		TreeItem engine = TestSupport.item(tree, "model", "Powertrain", "Engine");
		Object[] dragged = { engine.getItem(0).getData() };
		// A single dragged element gives the title "Moving Engine Start"; answering No must leave
		// Body without it.
		AtomicBoolean asked = TestSupport.answerDialog("Moving Engine Start", "No");
		drop(TestSupport.item(tree, "model", "Body"), dragged);
		assertTrue(asked.get());
		TestSupport.settle();
		assertFalse(TestSupport.labels(TestSupport.item(tree, "model", "Body")).contains("Engine Start"));
	}

	private int dragOver(TreeItem target, Object[] dragged) throws Exception {
		DropTargetEvent event = event(target, dragged);
		// The listener writes the operation it accepts into event.detail, which starts as
		// DROP_DEFAULT.
		dropAdapter.dragOver(event);
		return event.detail;
	}

	private void drop(TreeItem target, Object[] dragged) throws Exception {
		dropAdapter.drop(event(target, dragged));
	}

	/** A drop event of SWT's own kind, as a drag of the elements onto the item delivers it. */
	private DropTargetEvent event(TreeItem target, Object[] dragged) throws Exception {
		// The selection is put into LocalSelectionTransfer as well as into event.data, so the
		// listener finds the dragged elements in either place.
		StructuredSelection selection = new StructuredSelection(dragged);
		LocalSelectionTransfer.getTransfer().setSelection(selection);
		// DropTargetEvent can only be built from SWT's package-private DNDEvent through a
		// non-public constructor, so both are reached by reflection with setAccessible.
		Class<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		var constructor = dndEvent.getDeclaredConstructor();
		constructor.setAccessible(true);
		Event base = (Event) constructor.newInstance();
		// The constructor copies widget and item from the base event, so the listener sees the
		// tree and the target item under the pointer.
		base.widget = tree;
		base.item = target;
		var eventConstructor = DropTargetEvent.class.getDeclaredConstructor(dndEvent);
		eventConstructor.setAccessible(true);
		DropTargetEvent event = eventConstructor.newInstance(base);
		// Uses the first data type LocalSelectionTransfer supports, matching where the selection
		// was stored above.
		event.currentDataType = LocalSelectionTransfer.getTransfer().getSupportedTypes()[0];
		event.data = selection;
		event.detail = DND.DROP_DEFAULT;
		return event;
	}
}
