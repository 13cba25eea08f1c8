/*
 * Sets the confirm-move preference to default to true, so moves in browser views are confirmed
 * until the user clears the option on the preference page.
 */
package de.vw.exam.client.common.browser.preferences;

import de.vw.exam.client.common.browser.internal.BrowserPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * 
 * Initializes preference values
 * 
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

    @Override
    public void initializeDefaultPreferences() {
        IPreferenceStore store = BrowserPlugin.getDefault().getPreferenceStore();
        store.setDefault(PreferenceConstants.CONFIRM_MOVE, true);
    }

}
