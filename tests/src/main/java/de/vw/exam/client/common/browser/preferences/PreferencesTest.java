/*
 * Checks that the move-confirmation preference defaults to on and that the browser preference page
 * can turn it off.
 */
package de.vw.exam.client.common.browser.preferences;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.TestSupport;
import de.vw.exam.client.common.browser.internal.BrowserPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;

class PreferencesTest {

	@Test
	void moveConfirmationIsOnByDefaultAndTheBrowserPageSwitchesIt() {
		IPreferenceStore store = BrowserPlugin.getDefault().getPreferenceStore();
		assertTrue(store.getBoolean(PreferenceConstants.CONFIRM_MOVE));
		// Opens the browser preference page by its id with no parent shell; non-blocking open lets
		// the test press its buttons directly.
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null,
				"de.vw.exam.client.common.browser.preferencePage", null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			// Pressing the checkbox flips it from its default of on, so Apply and Close must store
			// false.
			TestSupport.press(dialog.getShell(), "Confirm moving objects in browser views (Drag&Drop)");
			TestSupport.press(dialog.getShell(), "Apply and Close");
			assertFalse(store.getBoolean(PreferenceConstants.CONFIRM_MOVE));
		} finally {
			// Resetting to the default keeps later tests from seeing the preference left off.
			store.setToDefault(PreferenceConstants.CONFIRM_MOVE);
		}
	}
}
