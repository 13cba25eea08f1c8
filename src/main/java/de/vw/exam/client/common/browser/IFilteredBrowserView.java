package de.vw.exam.client.common.browser;

import de.vw.exam.client.common.ui.browser.BrowserViewFilter;

public interface IFilteredBrowserView {

	/**
	 * Set which objects should be filtered
	 * @param filter
	 */
	public void setFilter(final BrowserViewFilter filter);
	
	/**
	 * Enables the filter set by setFilter.
	 */
	public void activateFilter();
	/**
	 * Disables the filter.
	 */
	public void deactivateFilter();

}
