package de.vw.exam.client.common.ui.browser;

import de.vw.exam.shared.ws1.base.ObjectTO;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Sorts a browser: projects first, then the model elements in the order of their kinds, each
 * group by label.
 */
public class BrowserViewComparator extends ViewerComparator {

	@Override
	public int category(Object element) {
		if (element instanceof ObjectTO && ((ObjectTO) element).getType() != null) {
			// Category 0 is for projects and other objects. Each kind gets its ordinal plus one,
			// so reordering ElementKind reorders the browser.
			return 1 + ((ObjectTO) element).getType().ordinal();
		}
		return 0;
	}
}
