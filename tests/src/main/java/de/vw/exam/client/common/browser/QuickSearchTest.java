/*
 * Checks the quick search of unversioned elements. Typing text lists the matching names with their
 * kind, and firing a selection on a picked result selects that element in the browser tree.
 */
package de.vw.exam.client.common.browser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class QuickSearchTest {

	@Test
	void aPickedResultOfTheUnversionedElementsIsSelectedInTheTree() {
		DomainBrowserView view = TestSupport.showView(TestSupport.EXAMPLE_VIEW, DomainBrowserView.class);
		// The server compares names in lower case, so "LIB" finds Lamp Library.
		TestSupport.find(view.searchBar, Text.class, t -> true).setText("LIB");
		List results = TestSupport.find(view.searchBar, List.class, l -> true);
		TestSupport.waitUntil("the results", () -> results.isVisible());
		assertArrayEquals(new String[] { "Lamp Library (Library)" }, results.getItems());

		results.setSelection(0);
		// Setting the selection programmatically sends no event in SWT, so the selection event is
		// fired by hand.
		results.notifyListeners(SWT.Selection, new Event());
		TestSupport.settle();
		Object selected = ((IStructuredSelection) view.getViewer().getSelection()).getFirstElement();
		assertEquals("_19", ((ModelElementTO) selected).getId());
	}
}
