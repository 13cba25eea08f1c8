package de.vw.exam.example;

import de.vw.exam.client.common.browser.filter.AbstractFilterContributionItem;

/**
 * The menu of the stored filters, each choosing its filter for the browser.
 */
public class ExampleFilterContributionItem extends AbstractFilterContributionItem {

	/**
	 * The command each stored filter's menu entry runs to choose that filter for the browser.
	 */
	@Override
	protected String getCommandId() {
		return "de.vw.exam.client.common.browser.chooseFilter";
	}
}
