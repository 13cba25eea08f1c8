package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.Collection;

/**
 * A change of several model elements.
 */
public class ElementsChangedEvent {

	/**
	 * Kept as given, not copied, so later changes by the sender show through; null means all
	 * elements.
	 */
	private final Collection<ModelElementTO> affectedElements;

	/**
	 * @param affectedElements the changed elements, <code>null</code> for all
	 */
	public ElementsChangedEvent(Collection<ModelElementTO> affectedElements) {
		this.affectedElements = affectedElements;
	}

	public Collection<ModelElementTO> getAffectedElements() {
		return affectedElements;
	}
}
