/*
 * Decides which drags the tree viewer accepts and carries out in-tree moves of ModelElementTO
 * objects. While dragging, dragOver marks file drags as copies and marks a local selection as a
 * move only if every selected element is a ModelElementTO whose IExamAdapter reports it movable
 * and pasteable to the hovered node. On drop, the hovered node is resolved to a ModelElementTO
 * parent, and doMove filters the elements again against that parent. doMove then optionally asks
 * for confirmation, depending on a preference, and schedules a MoveJob for the accepted elements.
 */
package de.vw.exam.client.common.browser.dnd;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.adapter.IExamAdapter;
import de.vw.exam.client.common.browser.internal.BrowserPlugin;
import de.vw.exam.client.common.browser.preferences.PreferenceConstants;
import de.vw.exam.client.common.core.refactoring.MoveJob;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.common.constants.Empty;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This drop target adapter accepts external file drags (files dragged from i.e. explorer)
 * and handles drops within the viewer (Model ElementTOs which can be moved).
 * 
 */
public class BrowserDropTargetAdapter extends DropTargetAdapter {
	
	private final TreeViewer viewer;

	
	public BrowserDropTargetAdapter(final TreeViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dragEnter(final DropTargetEvent event) {
		// does nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dragLeave(final DropTargetEvent event) {
		// does nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dragOperationChanged(final DropTargetEvent event) {
		// Whenever the user changes the drag operation (for example with a modifier key), the
		// operation is reset to none until the next dragOver sets it again.
		event.detail = DND.DROP_NONE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dragOver(final DropTargetEvent event) {
		// Lets the tree highlight the hovered item, scroll near its edges and expand collapsed
		// nodes while dragging.
		event.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;

		// File drags are accepted as copies before the hovered item is examined, so they are
		// allowed even over empty space.
		if (FileTransfer.getInstance().isSupportedType(event.currentDataType)) {
			event.detail = DND.DROP_COPY;
			return;
		}

		final TreeItem item = (TreeItem) event.item;
		// Hovering over blank space below the items yields no item, so the move is refused.
		if (item == null) {
			event.detail = DND.DROP_NONE;
			return;
		}

		Object node = item.getData();
		
		// The empty default skips the loop for any other data type, leaving event.detail as it
		// already was.
		Object []objsToMove = Empty.NO_OBJECT;
		
		if (LocalSelectionTransfer.getTransfer().isSupportedType(
				event.currentDataType)) {
			// SWT fills event.data only in drop, so while hovering the dragged selection is read
			// from the transfer singleton.
			IStructuredSelection selection = (IStructuredSelection) LocalSelectionTransfer.getTransfer().getSelection();
			objsToMove = selection.toArray();
		}
		
		for (Object obj : objsToMove) {
			
			// A single entry that is not a ModelElementTO refuses the whole drop.
			if (!(obj instanceof ModelElementTO)) {
				event.detail = DND.DROP_NONE;
				return; // only ModelElementTOs can be moved...
			}
			
			ModelElementTO objToMove = (ModelElementTO) obj;
			IExamAdapter adapter = (IExamAdapter) ExamAdapterManager.getAdapter(objToMove, IExamAdapter.class);
			
			if ((adapter == null) || (!adapter.isMoveable(objToMove)) || (!adapter.isPasteableTo(objToMove, node))) {
				event.detail = DND.DROP_NONE;
				return; // all ModelElementTOs have to be movable and pasteable to move
			}
			
			// Set on every pass, so after the loop DROP_MOVE holds only if all elements passed the
			// checks.
			event.detail = DND.DROP_MOVE;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void drop(final DropTargetEvent event) {

		// Dropping onto empty space does nothing.
		final TreeItem item = (TreeItem) event.item;
		if (item == null) {
			return;
		}
		
		Object target = item.getData();
		
		Object []objsToMove = Empty.NO_OBJECT;
		
		if (LocalSelectionTransfer.getTransfer().isSupportedType(
				event.currentDataType)) {
			// In drop the transferred selection is available in event.data.
			IStructuredSelection selection = (IStructuredSelection) event.data;
			objsToMove = selection.toArray();
		}		
		
		ModelElementTO newParent = null;
		
		// The project root has no ModelElementTO of its own, so the element adapter converts it
		// into one to serve as the parent.
		if (target instanceof IProject) {
			// target is a project (root node of tree), this must be adapted to a ModelElementTO
			IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(target, IElementTOAdapter.class);
			newParent = adapter.adapt(target);
		} else if (target instanceof ModelElementTO) {
			newParent = (ModelElementTO) target;
		} else {
			// Any other kind of node cannot become a parent, so the drop is abandoned.
			return;
		}
		
		doMove(objsToMove, newParent);
	}
	
	/**
	 * Checks each element against the parent once more. Elements without an adapter are skipped
	 * silently, elements that fail the check are logged, and the rest are collected for the move.
	 * Callers pass only ModelElementTO entries. With an empty array nothing is shown or scheduled.
	 */
	protected void doMove(final Object[] objsToMove, final ModelElementTO newParent) {
	    
	    final StringBuilder b = new StringBuilder();
	    int lines = 0;
	    
		List<ModelElementTO> toMove = new ArrayList<ModelElementTO>();
		
		for (Object obj : objsToMove) {

			ModelElementTO objToMove = (ModelElementTO) obj;
			IExamAdapter adapter = (IExamAdapter) ExamAdapterManager.getAdapter(objToMove, IExamAdapter.class);
			
			if (adapter != null) {
			    boolean validDrop = adapter.isMoveable(objToMove) && adapter.isPasteableTo(objToMove, newParent);
			    if (validDrop) {
			        // only the first few names are listed in the confirmation message
			        if (lines < 8) {
			            b.append(objToMove.getName().getDisplayText());
			            b.append("\r\n");

			            lines++;
			        }
			        
				    toMove.add(objToMove);
			    } else {
			        Log.logger(this).error("'" + objToMove.getName().getDisplayText() + "' cannot be moved to '" + newParent.getName().getDisplayText() + "'");
			    }
			}
			
		}
		
		int size = toMove.size();
        // With 11 valid elements, 8 names are listed and "and 3 more..." is appended.
        if (lines < size) {
            b.append("\r\nand ");
            b.append(size - lines);
            b.append(" more...");
        }
		
		if (size > 0) {

		    // The choice pattern gives "Moving " followed by the element's name when size is 1,
		    // and for example "Moving 4 objects" when size is 4.
		    String title = "Moving {0,choice,1#{1}|1<{0} objects}";
		    title = MessageFormat.format(title, size, toMove.get(0).getName().getDisplayText());

		    boolean doit = true;
		    
		    // When the confirmation preference is off, doit stays true and the move starts at
		    // once.
		    if (BrowserPlugin.getDefault().getPreferenceStore().getBoolean(PreferenceConstants.CONFIRM_MOVE)) {
    		    String message = "Should the following {0,choice,1#object|1<{0} objects} be moved\r\nto {1}?\r\n\r\n{2}";
    		    message = MessageFormat.format(message, size, newParent.getName().getDisplayText(), b); 
	
    		    // The default button index 1 is "No", so pressing Enter does not start the move.
    		    String[] buttons = {"Yes", "No"};
    		    
    		    MessageDialog confirmBox = new MessageDialog(RCPTools.getActiveShell(), 
    		                                                 title,
    		                                                 null,
    		                                                 message,
    		                                                 MessageDialog.CONFIRM,
    		                                                 buttons,
    		                                                 1);
    		    
    		    confirmBox.open();

    		    // Only the first button, "Yes", returns 0; choosing "No" or closing the dialog
    		    // cancels the move.
    		    doit = confirmBox.getReturnCode() == 0;
		    }
		    
		    if (doit) {
    			// The job runs in the background under the dialog's title; setUser(true) marks it
    			// as started by the user so its progress is shown.
    			MoveJob job = new MoveJob(title, newParent, toMove);
    			job.setUser(true);
    			job.schedule();
		    }
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dropAccept(final DropTargetEvent event) {
		// does nothing
	}

}
