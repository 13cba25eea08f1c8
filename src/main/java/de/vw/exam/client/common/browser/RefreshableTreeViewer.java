package de.vw.exam.client.common.browser;

import de.vw.exam.client.common.browser.internal.Action;
import de.vw.exam.client.common.browser.internal.UpdateTask;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTreeViewer;
import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * A TreeViewer which allows for delayed refreshing and updating, to be called by different
 * threads.
 */
public class RefreshableTreeViewer extends BaseTypedIdTreeViewer {

	public RefreshableTreeViewer(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Determines if the viewer is already busy with updating, refreshing or
	 * others.
	 */
	private boolean busy = false;

	/**
	 * Delayed updates to be applied. A task is skipped if its container is
	 * refreshed again later in the list.
	 */
	private final List<UpdateTask> updateList = new ArrayList<>();

	/**
	 * Update the item, but keep track that the viewer is busy and will need to
	 * handle the delayed updates thereafter.
	 */
	@Override
	protected void doUpdateItem(Widget widget, Object element,
			boolean fullMap) {
		// Each overridden viewer operation marks the viewer busy and restores the previous state
		// in finally, so a failure inside still drains the queue at the outermost level.
		boolean oldBusy = busy;
		busy = true;
		try {
			super.doUpdateItem(widget, element, fullMap);
		} finally {
			handleDelayedRefresh(oldBusy);
		}
	}

	@Override
	protected void createChildren(final Widget widget) {
		boolean oldBusy = busy;
		busy = true;
		try {
			super.createChildren(widget);
		} finally {
			handleDelayedRefresh(oldBusy);
		}
	}

	@Override
	protected Object[] getRawChildren(final Object parent) {
		boolean oldBusy = busy;
		busy = true;
		try {
			return super.getRawChildren(parent);
		} finally {
			handleDelayedRefresh(oldBusy);
		}
	}

	@Override
	protected Object getParentElement(final Object element) {
		boolean oldBusy = busy;
		busy = true;
		try {
			return super.getParentElement(element);
		} finally {
			handleDelayedRefresh(oldBusy);
		}
	}

	/**
	 * Find the last index of a given parent <b>NOT an ELEMENT!</b> in an array
	 * of tasks. This parent will be the latest <b>REFRESH</b> action in the
	 * array of tasks.
	 * 
	 * @param arr
	 *            the array of tasks
	 * @param parent
	 *            the parent to look for
	 * @return the last index found
	 */
	protected static int lastIndexOf(UpdateTask[] arr, Object parent) {
		// A null container never matches, so tasks without a container, such as UPDATE, are never
		// skipped.
		if (parent == null)
			return -1;

		for (int i = arr.length - 1; i >= 0; i--) {
			UpdateTask task = arr[i];
			if (task.getAction() == Action.REFRESH)
				if (task.getContainer() == parent) {
					return i;
				}
		}
		return -1;
	}

	/**
	 * Make sure any delayed refresh is applied. This refresh is only applied if
	 * the calling method isn't busy by itself. Otherwise it will wait for its
	 * own finish; and if that is not the case, the delayed refresh will happen
	 * immediately then.
	 * 
	 * @param oldBusy
	 *            the previous {@link #busy} status.
	 */
	private void handleDelayedRefresh(boolean oldBusy) {
		// Restores the caller's busy state first; the queue is only drained by the outermost call,
		// so nested viewer operations never modify the tree while it is being built.
		busy = oldBusy;
		// is there anything to do?
		if (!busy && !updateList.isEmpty()) {
			// The list is copied and cleared before running, so updates queued while these tasks
			// run land in a fresh list and are handled by the nested handleDelayedRefresh calls.
			final UpdateTask[] keptToBeUpdated = updateList
					.toArray(new UpdateTask[updateList.size()]);
			updateList.clear();

			preservingSelection(new Runnable() {
				@Override
				public void run() {
					int i = 0;
					for (UpdateTask task : keptToBeUpdated) {
						// A task is skipped when a later REFRESH of the same container exists;
						// e.g. for tasks [UPDATE a, REFRESH c, ADD c/x, REFRESH c] only the
						// REFRESH at index 3 runs for container c, while tasks 0 and 2 depend on
						// their own containers.
						if (!(i < lastIndexOf(keptToBeUpdated,
								task.getContainer()))) {
							switch (task.getAction()) {
							case ADD: {
								// ignore, if the parent is not visible
								if (task.getElement() != null
										&& findItem(task.getContainer()) != null) {
									add(task.getContainer(), task.getElement());
								}
							}
								break;
							case REMOVE:
								// the element has to exist
								if (task.getElement() != null
										&& findItem(task.getElement()) != null) {
									remove(task.getElement());
								}
								break;
							case UPDATE:
								// the element has to exist
								if (task.getElement() != null
										&& findItem(task.getElement()) != null) {
									update(task.getElement(), null);
								}
								break;
							case REFRESH:
								// the container has to EXIST
								if (task.getContainer() != null
										&& findItem(task.getContainer()) != null) {
									refresh(task.getContainer(), true);
								}
								break;
							}
						}
						i++;
					}
				}
			});
		}
	}

	/**
	 * Update the values of the element itself. This can mean that it's text and
	 * it's image change, but not it's children.
	 * 
	 * @param changedObject
	 */
	public void valuesChanged(final Object changedObject) {
		// a closed project is collapsed
		if (changedObject instanceof IProject) {
			IProject project = (IProject) changedObject;
			// A closed project is collapsed fully, all levels, before its refresh is queued, so no
			// stale child items stay expanded.
			if (!ProjectHelper.isOpen(project))
				collapseToLevel(project, ALL_LEVELS);
		}
		// we only have to make a change on the element
		updateList.add(new UpdateTask(null, changedObject, Action.UPDATE));
		handleDelayedRefresh(busy);
	}

	/**
	 * Inform the viewer that the content of a container has changed.
	 * 
	 * @param container
	 *            OBJECT to be changed
	 */
	public void contentsChanged(final Object container) {
		// a closed project is collapsed
		if (container instanceof IProject) {
			IProject project = (IProject) container;
			if (!ProjectHelper.isOpen(project))
				collapseToLevel(project, ALL_LEVELS);
		}				
		updateList.add(new UpdateTask(container, null, Action.REFRESH));
		handleDelayedRefresh(busy);
	}

	/**
	 * Inform the viewer that an element is supposed to be created.
	 * 
	 * @param container the root container OBJECT
	 * @param newObject OBJECT to create
	 */
	public void objectCreated(final Object container, final Object newObject) {
		// the container is refreshed to show the new object
		updateList.add(new UpdateTask(container, newObject, Action.REFRESH));
		handleDelayedRefresh(busy);
	}

	/**
	 * Inform the viewer that an element is supposed to be deleted.
	 * 
	 * @param container FOLDER to change
	 * @param disposedObject OBJECT to be removed
	 */
	public void objectDisposed(final Object container,
			final Object disposedObject) {
		/*
		 * If the disposed object is given by its ID (a String), the matching
		 * child of the container is removed, and the container is refreshed
		 * if it is not expanded or not shown as a tree item. Any other object
		 * is removed directly.
		 */
		if (container != null && (disposedObject instanceof String)) {
			// search for this item
			Widget wid = findItem(container);

                        // This call may already queue a REMOVE for the matching child; the REFRESH
                        // is added only when the container is collapsed or not a tree item.
                        boolean needRefresh = needRefresh(container, disposedObject, wid);
                        
			if (needRefresh) {
				// refresh the parent
				updateList.add(new UpdateTask(container, disposedObject,
						Action.REFRESH));
			}

		} else {
			updateList
					.add(new UpdateTask(container, disposedObject, Action.REMOVE));
		}
		// either when OK or when issue we don't have something to be selected
		// any more
		setSelection(StructuredSelection.EMPTY);
		handleDelayedRefresh(busy);
	}

        private boolean needRefresh(final Object container,
                final Object disposedObject, final Widget wid) {
            
            // the container isn't shown as a tree item, so it has to be refreshed
            if (!(wid instanceof TreeItem))
                return true;
            
            TreeItem it = (TreeItem) wid;
            for (TreeItem treeItem : it.getItems()) {
                if (treeItem.getData() instanceof ModelElementTO) {
                    ModelElementTO element = (ModelElementTO) treeItem.getData();
                    if (element.getId().equals(disposedObject)) {
                        updateList.add(new UpdateTask(container, element,
                                        Action.REMOVE));
                        break;
                    }
                }
            }
            // Only the direct children are scanned and the first ID match ends the search; a
            // collapsed container gets a REFRESH because its children may not be created as items.
            return !it.getExpanded();
        }
}
