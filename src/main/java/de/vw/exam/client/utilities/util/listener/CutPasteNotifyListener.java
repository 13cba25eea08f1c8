package de.vw.exam.client.utilities.util.listener;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;

/**
 * Keeps the elements that are cut and tells the listeners when they change: the event
 * <code>cutPropertyChanged</code> has the new cut elements as its source,
 * <code>cutPropertyChangedEsc</code> tells that cutting was given up.
 */
public final class CutPasteNotifyListener {

	private static final ListenerList<PropertyChangeListener> listeners = new ListenerList<>();

	/**
	 * Always replaced as a whole, never changed in place, so isCut can read it while cut runs on
	 * another thread.
	 */
	private static volatile List<Object> cutElements = new ArrayList<>();

	private CutPasteNotifyListener() {
	}

	public static void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(listener);
	}

	public static void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The elements are cut; the elements cut before are not any more.
	 */
	public static void cut(Collection<?> elements) {
		// Copied first, so later changes to the caller's collection don't change what counts as
		// cut.
		List<Object> cut = new ArrayList<>(elements);
		cutElements = cut;
		// The event's source is the new list itself; old and new values stay null.
		fire(new PropertyChangeEvent(cut, "cutPropertyChanged", null, null));
	}

	/**
	 * Cutting is given up (Esc).
	 */
	public static void cancelCut() {
		cutElements = new ArrayList<>();
		fire(new PropertyChangeEvent(CutPasteNotifyListener.class, "cutPropertyChangedEsc", null, null));
	}

	/**
	 * @return <code>true</code> if the object is one of the cut elements; model elements are
	 *         known by kind and id, as the browsers' viewers know them
	 */
	public static boolean isCut(Object element) {
		// Identity first; transfer objects from different requests count as the same when kind and
		// id match.
		return cutElements.stream().anyMatch(e -> e == element
				|| e instanceof ModelElementTO && element instanceof ModelElementTO
						&& ((ModelElementTO) e).isSameElement((ModelElementTO) element));
	}

	private static void fire(PropertyChangeEvent event) {
		for (PropertyChangeListener listener : listeners) {
			listener.propertyChange(event);
		}
	}
}
