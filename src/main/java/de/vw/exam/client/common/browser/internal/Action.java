package de.vw.exam.client.common.browser.internal;

/**
 * Update task actions
 */
public enum Action {

    /**
     * For new elements
     */
    ADD,

    /**
     * For removed elements
     */
    REMOVE,

    /**
     * For changed elements
     */
    UPDATE,

    /**
     * For introducing a refresh because of other constraints
     */
    REFRESH;

}
