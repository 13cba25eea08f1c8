package de.vw.exam.client.common.ui.browser;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * A view showing the model in a tree.
 */
public interface IBrowserView {

	TreeViewer getViewer();

	/**
	 * Selects the element in the tree, expanding its parents.
	 */
	void showInBrowser(Object element);
}
