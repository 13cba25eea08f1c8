/*
 * Broadcasts changes of model elements to listeners held in one static list shared by the whole
 * client. Callers register an IElementChangedListener, and each notify method wraps its arguments
 * in an event and hands it to every registered listener in turn through the private notify loop.
 * Creation and deletion carry the containing element, while the modification calls pass a null
 * container.
 */
package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.Collection;
import java.util.function.Consumer;

import org.eclipse.core.runtime.ListenerList;

/**
 * Tells the listeners of the changes of model elements.
 */
public final class ElementChangedNotifier {

	/**
	 * Eclipse's ListenerList keeps an equal listener only once however often it is added, and
	 * iterates over a snapshot, so listeners may register or leave while a notification runs.
	 */
	private static final ListenerList<IElementChangedListener> listeners = new ListenerList<>();

	private ElementChangedNotifier() {
	}

	public static void addElementChangedListener(IElementChangedListener listener) {
		listeners.add(listener);
	}

	public static void removeElementChangedListener(IElementChangedListener listener) {
		listeners.remove(listener);
	}

	public static void notifyElementCreated(ModelElementTO container, ModelElementTO element) {
		// The event is built inside the lambda, so each listener gets its own event object.
		notify(l -> l.elementCreated(new ElementChangedEvent(container, element)));
	}

	public static void notifyElementDeleted(ModelElementTO container, ModelElementTO element) {
		notify(l -> l.elementDeleted(new ElementChangedEvent(container, element)));
	}

	public static void notifyElementModified(ModelElementTO element) {
		notify(l -> l.elementModified(new ElementChangedEvent(null, element)));
	}

	public static void notifyElementContentsModified(ModelElementTO element) {
		notify(l -> l.elementContentsModified(new ElementChangedEvent(null, element)));
	}

	public static void notifyElementDetailsModified(ModelElementTO element) {
		notify(l -> l.elementDetailsModified(new ElementChangedEvent(null, element)));
	}

	/**
	 * @param elements the elements whose overlays changed, <code>null</code> for all
	 */
	public static void notifyElementOverlayChanged(Collection<ModelElementTO> elements) {
		notify(l -> l.elementOverlayChanged(new ElementsChangedEvent(elements)));
	}

	private static void notify(Consumer<IElementChangedListener> call) {
		// a failing listener is logged, the others are still told
		for (IElementChangedListener listener : listeners) {
			try {
				call.accept(listener);
			} catch (RuntimeException e) {
				Log.logger(ElementChangedNotifier.class).warn("Unhandled exception in an element listener", e);
			}
		}
	}
}
