/*
 * Preference key shared by the browser preference page and its default initializer.
 */
package de.vw.exam.client.common.browser.preferences;

public interface PreferenceConstants {

    String CONFIRM_MOVE = "de.vw.exam.client.common.browser.confirmMove";
}
