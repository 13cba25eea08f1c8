package de.vw.exam.client.rpc.api.notifications;

/**
 * Listener for changes of model elements.
 */
public interface IElementChangedListener {

	/**
	 * Listeners are called in turn; a RuntimeException thrown here is logged and the other
	 * listeners are still called.
	 */
	void elementCreated(ElementChangedEvent event);

	void elementDeleted(ElementChangedEvent event);

	void elementModified(ElementChangedEvent event);

	void elementContentsModified(ElementChangedEvent event);

	void elementDetailsModified(ElementChangedEvent event);

	/**
	 * The overlays (the version control state) of the elements changed.
	 */
	void elementOverlayChanged(ElementsChangedEvent event);
}
