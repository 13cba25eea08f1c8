package de.vw.exam.client.common.browser.filter;

import de.vw.exam.client.utilities.util.log.Log;

import org.eclipse.core.runtime.ListenerList;

/**
 * simple pub/sub notifier for filter changed events
 */
public class FilterChangedNotifier {

    /**
     * Static, so listeners are shared by the whole application and must remove themselves.
     */
    private static ListenerList filterChangedListener = new ListenerList();
    
	private FilterChangedNotifier() {
		// private state to allow only static use
	}
    
	/**
	 * Add a listener to be notified about changes to the filter.
	 *
	 * @param listener
	 *            listener
	 */
	public static void addFilterChangedListener(final IFilterChangedListener listener) {
		filterChangedListener.add(listener);
	}

	/**
	 * Remove listener from all property changed listeners.
	 *
	 * @param listener
	 *            listener to remove
	 */
	public static void removeFilterChangedListener(final IFilterChangedListener listener) {
		filterChangedListener.remove(listener);
	}
	 
    /**
     * Fires the filter changed event to all added listeners.
     *
     * @param name
     *            name of the changed filter
     * */
    public static void filterChanged(String name) {
        // getListeners() returns a snapshot, so a listener may unregister during notification.
        for (Object listener : filterChangedListener.getListeners()) {
			// A failing listener is logged and skipped so the remaining listeners are still
			// notified.
			try {
                ((IFilterChangedListener) listener).filterChanged(name);
            } catch (final RuntimeException e) {
                Log.logger(FilterChangedNotifier.class).warn(
                    "Unhandled exception in FilterChangedEvent. " + e.getMessage(), e);
            }
        }
    }

    /**
     * Fires the filter removed event to all added listeners.
     */
    public static void filterRemoved(String name) {
        for (Object listener : filterChangedListener.getListeners()) {
			try {
                ((IFilterChangedListener) listener).filterRemoved(name);
            } catch (final RuntimeException e) {
                Log.logger(FilterChangedNotifier.class).warn(
                    "Unhandled exception in FilterChangedEvent. " + e.getMessage(), e);
            }
        }
    }
}
