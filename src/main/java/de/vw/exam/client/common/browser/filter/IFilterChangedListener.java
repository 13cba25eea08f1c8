package de.vw.exam.client.common.browser.filter;

/**
 * Listener to inform clients that a filter changed.
 */
public interface IFilterChangedListener {

    /**
     * 
     * @param pFilterKey the key of the filter which was registered
     */
    void filterChanged(String pFilterKey);

    /**
     * 
     * @param pFilterKey the key of the filter which was registered
     */
    void filterRemoved(String pFilterKey);

}
