package de.vw.exam.client.common.properties.pages;

import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The tabbed property sheet of the client's views, with the tabs registered for the
 * contributor's id.
 */
public class ExamTabbedPropertySheetPage extends TabbedPropertySheetPage {

	/**
	 * Adds nothing to TabbedPropertySheetPage; the tabs shown are those registered for the
	 * contributor given.
	 */
	public ExamTabbedPropertySheetPage(ITabbedPropertySheetPageContributor contributor) {
		super(contributor);
	}
}
