/*
 * Holds the ids of the modified elements and of the added elements for one model domain, fixed at
 * construction. The getters return the very lists that were passed in, so the caller owns their
 * contents.
 */
package de.vw.exam.shared.ws1.vcontrol;

import java.util.List;

/**
 * The modified and the added element ids of one model domain.
 */
public class ModifiedElementsEntryTO {

	private final String domainId;

	private final List<String> modifiedIds;

	private final List<String> addedIds;

	public ModifiedElementsEntryTO(String domainId, List<String> modifiedIds, List<String> addedIds) {
		this.domainId = domainId;
		this.modifiedIds = modifiedIds;
		this.addedIds = addedIds;
	}

	public String getDomainId() {
		return domainId;
	}

	public List<String> getModifiedIds() {
		return modifiedIds;
	}

	public List<String> getAddedIds() {
		return addedIds;
	}
}
