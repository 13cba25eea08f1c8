package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ObjectTO;

/**
 * Listener for changes of objects of the model server, such as branches and baselines.
 */
public interface IObjectChangedListener {

	/**
	 * A RuntimeException thrown from these methods is logged; the other listeners still run.
	 */
	void objectCreated(ObjectTO object);

	void objectDeleted(ObjectTO object);

	void objectModified(ObjectTO object);
}
