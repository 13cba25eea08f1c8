package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A change of one model element.
 */
public class ElementChangedEvent {

	/**
	 * Null for modification events, which have no container; only creation and deletion events
	 * carry one.
	 */
	private final ModelElementTO container;

	private final ModelElementTO affectedElement;

	/**
	 * @param container the element holding the changed one, may be <code>null</code>
	 * @param affectedElement the changed element
	 */
	public ElementChangedEvent(ModelElementTO container, ModelElementTO affectedElement) {
		this.container = container;
		this.affectedElement = affectedElement;
	}

	public ModelElementTO getContainer() {
		return container;
	}

	public ModelElementTO getAffectedElement() {
		return affectedElement;
	}
}
