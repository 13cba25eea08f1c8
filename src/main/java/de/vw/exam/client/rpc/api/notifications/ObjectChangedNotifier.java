/*
 * Broadcasts creation, deletion and modification of server objects such as branches and baselines,
 * passing the ObjectTO itself with no event wrapper. Every notify method funnels through the
 * private loop, which calls each listener of the one static list in registration order.
 */
package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ObjectTO;

import java.util.function.Consumer;

import org.eclipse.core.runtime.ListenerList;

/**
 * Tells the listeners of the changes of objects of the model server, such as branches and
 * baselines.
 */
public final class ObjectChangedNotifier {

	private static final ListenerList<IObjectChangedListener> listeners = new ListenerList<>();

	private ObjectChangedNotifier() {
	}

	public static void addObjectChangedListener(IObjectChangedListener listener) {
		listeners.add(listener);
	}

	public static void removeObjectChangedListener(IObjectChangedListener listener) {
		listeners.remove(listener);
	}

	public static void notifyObjectCreated(ObjectTO object) {
		notify(l -> l.objectCreated(object));
	}

	public static void notifyObjectDeleted(ObjectTO object) {
		notify(l -> l.objectDeleted(object));
	}

	public static void notifyObjectModified(ObjectTO object) {
		notify(l -> l.objectModified(object));
	}

	private static void notify(Consumer<IObjectChangedListener> call) {
		for (IObjectChangedListener listener : listeners) {
			// Only runtime exceptions are caught and logged, so one failing listener does not keep
			// the rest from hearing of the change, but an Error still ends the loop.
			try {
				call.accept(listener);
			} catch (RuntimeException e) {
				Log.logger(ObjectChangedNotifier.class).warn("Unhandled exception in an object listener", e);
			}
		}
	}
}
