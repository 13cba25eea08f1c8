package de.vw.exam.shared.ws1.vcontrol;

import java.util.ArrayList;
import java.util.List;

/**
 * The modified and added element ids of several model domains.
 */
public class ModifiedElementsMapTO {

	/**
	 * Never null. Entries are added through getDomains, since there is no setter.
	 */
	private final List<ModifiedElementsEntryTO> domains = new ArrayList<>();

	/**
	 * @return the entries, one per domain; the list may be added to
	 */
	public List<ModifiedElementsEntryTO> getDomains() {
		return domains;
	}
}
