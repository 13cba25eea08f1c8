/*
 * Builds empty browser transfer objects, one method per element kind, through the shared
 * eINSTANCE. Only test cases and legacy test cases get their own subclass, because those carry a
 * test case state. Every other kind gets a plain BrowserElementTO tagged with its kind.
 */
package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.LegacyTestCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.TestCaseBrowserTO;

/**
 * Creates empty browser transfer objects of a kind.
 */
public class BrowserFactoryImpl {

	/** The factory instance. */
	public static final BrowserFactoryImpl eINSTANCE = new BrowserFactoryImpl();

	public BrowserElementTO createClassOperationBrowserTO() {
		return new BrowserElementTO(ElementKind.CLASS_OPERATION);
	}

	public BrowserElementTO createLegacyAdminCaseBrowserTO() {
		return new BrowserElementTO(ElementKind.LEGACY_ADMIN_CASE);
	}

	/**
	 * The state of the returned object starts as null, and the caller must set it.
	 */
	public LegacyTestCaseBrowserTO createLegacyTestCaseBrowserTO() {
		return new LegacyTestCaseBrowserTO();
	}

	public BrowserElementTO createTestSequenceBrowserTO() {
		return new BrowserElementTO(ElementKind.TEST_SEQUENCE);
	}

	public BrowserElementTO createAdminCaseBrowserTO() {
		return new BrowserElementTO(ElementKind.ADMIN_CASE);
	}

	public TestCaseBrowserTO createTestCaseBrowserTO() {
		return new TestCaseBrowserTO();
	}

	public BrowserElementTO createTestActivityBrowserTO() {
		return new BrowserElementTO(ElementKind.TEST_ACTIVITY);
	}
}
