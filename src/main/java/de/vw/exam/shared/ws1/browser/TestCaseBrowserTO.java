package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;

/**
 * Browser transfer object of a test case, with its state.
 */
public class TestCaseBrowserTO extends BrowserElementTO {

	/**
	 * Null until setTestCaseState is called; the constructor leaves it unset.
	 */
	private TestCaseState testCaseState;

	public TestCaseBrowserTO() {
		super(ElementKind.TEST_CASE);
	}

	public TestCaseState getTestCaseState() {
		return testCaseState;
	}

	public void setTestCaseState(TestCaseState testCaseState) {
		this.testCaseState = testCaseState;
	}
}
