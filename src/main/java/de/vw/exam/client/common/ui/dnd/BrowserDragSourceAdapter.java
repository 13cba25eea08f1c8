/*
 * Keeps the dragged selection in the shared LocalSelectionTransfer from the start of a drag until
 * it finishes. Between those calls, isInDrag reports the drag is running.
 */
package de.vw.exam.client.common.ui.dnd;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * Drags the selection of a browser through the {@link LocalSelectionTransfer}.
 */
public class BrowserDragSourceAdapter extends DragSourceAdapter {

	private final TreeViewer viewer;

	private boolean inDrag;

	public BrowserDragSourceAdapter(TreeViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		ISelection selection = viewer.getSelection();
		// An empty selection vetoes the drag, so nothing is put into the transfer.
		event.doit = !selection.isEmpty();
		if (event.doit) {
			LocalSelectionTransfer.getTransfer().setSelection(selection);
			// The event time is a signed int; the mask reads it as unsigned, so -1 becomes
			// 4294967295 rather than a negative time.
			LocalSelectionTransfer.getTransfer().setSelectionSetTime(event.time & 0xFFFFFFFFL);
			inDrag = true;
		}
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		event.data = LocalSelectionTransfer.getTransfer().getSelection();
	}

	@Override
	public void dragFinished(DragSourceEvent event) {
		inDrag = false;
		// Clears the shared transfer so the dragged selection does not stay in it after the drag.
		LocalSelectionTransfer.getTransfer().setSelection(null);
	}

	/**
	 * @return <code>true</code> from the start of a drag of this browser to its end
	 */
	public boolean isInDrag() {
		return inDrag;
	}
}
