package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;

/**
 * Browser transfer object of a legacy test case, with its state.
 */
public class LegacyTestCaseBrowserTO extends BrowserElementTO {

	/**
	 * Null until setTestCaseState is called; the constructor leaves it unset.
	 */
	private TestCaseState testCaseState;

	public LegacyTestCaseBrowserTO() {
		// Fixes the kind, so callers cannot give another.
		super(ElementKind.LEGACY_TEST_CASE);
	}

	public TestCaseState getTestCaseState() {
		return testCaseState;
	}

	public void setTestCaseState(TestCaseState testCaseState) {
		this.testCaseState = testCaseState;
	}
}
