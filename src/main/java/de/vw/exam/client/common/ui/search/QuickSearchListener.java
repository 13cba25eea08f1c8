package de.vw.exam.client.common.ui.search;

import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

/**
 * Listener for the result the user picks in a {@link QuickSearchBar}.
 */
public interface QuickSearchListener {

	/**
	 * Called on the UI thread, from the list's selection event.
	 */
	void onSelected(BrowserObjectTO element);
}
