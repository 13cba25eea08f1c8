package de.vw.exam.client.common.browser.filter;

import de.vw.exam.client.common.ui.browser.BrowserViewFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.handlers.RadioState;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.IWorkbenchContribution;
import org.eclipse.ui.services.IServiceLocator;

/**
 * An Abstract class that can be used to create a new ContributionItem
 */
public abstract class AbstractFilterContributionItem extends CompoundContributionItem implements IWorkbenchContribution, IFilterChangedListener {

	// service locator
	protected IServiceLocator mServiceLocator;
	
	// label of new contribution item
	protected final String label = "&Filter";
	
	// status flag for dirty (changed) filters
	protected boolean dirty = true;

	/**
	 * constructor
	 */
	public AbstractFilterContributionItem() {
		super();
		// Registration happens in the constructor, so every instance is a listener until dispose()
		// removes it again.
		FilterChangedNotifier.addFilterChangedListener(this);
	}

	/**
	 * constructor
	 * @param id
	 */
	public AbstractFilterContributionItem(final String id) {
		super(id);
		FilterChangedNotifier.addFilterChangedListener(this);
	}

	@Override
	public void initialize(IServiceLocator serviceLocator) {
		this.mServiceLocator = serviceLocator;
	}

	@Override
	protected IContributionItem[] getContributionItems() {
		
		// Filters are read again from the file on every menu build, so the menu always shows the
		// persisted state and not unsaved dialog edits.
		final List<BrowserViewFilter> filters = FilterPersister.loadFromFile();
		// One radio item per stored filter; an empty file gives an empty menu.
		IContributionItem[] list = new IContributionItem[filters.size()];
		int i = 0;
		for (final BrowserViewFilter filter: filters) {
			final CommandContributionItemParameter cParam = new CommandContributionItemParameter(this.mServiceLocator, // svc Loc
			                                                                                     null,                 // id
																								 getCommandId(),       // command Id
																								 CommandContributionItem.STYLE_RADIO); // style
			cParam.label = filter.getFilterName();
			cParam.visibleEnabled = true;
			
			final Map<String, String> map = new HashMap<String, String>();
			// Both parameters carry the filter name, which therefore acts as the key of the
			// selected filter.
			map.put(getParameterId(), filter.getFilterName());
			// The command framework reads this parameter as the radio state, so the checked item
			// is the one whose state equals the filter name.
			map.put(RadioState.PARAMETER_ID, filter.getFilterName());
			cParam.parameters = map;
			list[i] = new CommandContributionItem(cParam);
			i++;
		}
		return list;
	}

	/**
	 * get the command id
	 * @return ID of the command to execute after selection
	 */
	protected abstract String getCommandId();

	/**
	 * get the parameter id
	 * @return data to transfer as parameter
	 */
	protected  String getParameterId() {
		return "filter";
	}
	
	@Override
	public boolean isDynamic() {
		// Dynamic, so getContributionItems() runs again each time the menu is shown and picks up
		// added or removed filters.
		return true;
	}
	
	/**
	 * has this contribution item been changed
	 * @return true if this item should be updated (changed)
	 */
	public boolean isDirty() {
		return this.dirty;
	}
	
	@Override
	public void filterChanged(String name) {
		// Only raises the flag; nothing here clears it again.
		this.dirty = true;
	}

	@Override
	public void filterRemoved(String name) {
		this.dirty = true;		
	}

	@Override
    public void dispose() {
		// Without removal the static notifier would keep this item reachable after disposal.
		FilterChangedNotifier.removeFilterChangedListener(this);
		super.dispose();
    }
	
}
