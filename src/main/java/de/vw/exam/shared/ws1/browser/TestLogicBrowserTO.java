package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Browser transfer object of a test logic.
 */
public class TestLogicBrowserTO extends BrowserElementTO {

	public TestLogicBrowserTO() {
		// The kind is fixed here; callers cannot choose another.
		super(ElementKind.TEST_LOGIC);
	}
}
