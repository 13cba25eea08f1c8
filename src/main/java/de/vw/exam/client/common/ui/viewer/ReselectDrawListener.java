package de.vw.exam.client.common.ui.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;

/**
 * Redraws a tree when it gains or loses the focus, so its selection is drawn in the colours of the
 * new state.
 */
public final class ReselectDrawListener implements Listener {

	private ReselectDrawListener() {
	}

	/**
	 * Adds a new listener for both focus events. Calling this twice on one tree redraws twice per
	 * event.
	 */
	public static void fixTree(Tree tree) {
		ReselectDrawListener listener = new ReselectDrawListener();
		tree.addListener(SWT.FocusIn, listener);
		tree.addListener(SWT.FocusOut, listener);
	}

	@Override
	public void handleEvent(Event event) {
		((Tree) event.widget).redraw();
	}
}
