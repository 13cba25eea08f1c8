package de.vw.exam.client.common.ui.viewer;

/**
 * A view whose tree can be expanded and collapsed as a whole.
 */
public interface IExpandCollapse {

	/**
	 * Expands every level of the view's tree.
	 */
	void expandAll();

	void collapseAll();
}
