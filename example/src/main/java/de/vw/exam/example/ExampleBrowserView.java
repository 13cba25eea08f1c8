package de.vw.exam.example;

import de.vw.exam.client.common.browser.DomainBrowserView;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.EnumSet;
import java.util.Set;

/**
 * A domain browser as a client would declare it: the packages with their test logics, libraries
 * and test cases.
 */
public class ExampleBrowserView extends DomainBrowserView {

	/**
	 * Returned by getViewId, so code that opens this browser by id can use the constant.
	 */
	public static final String ID = "de.vw.exam.example.browser";

	@Override
	protected String getViewId() {
		return ID;
	}

	@Override
	protected String getToggleFilterCommandID() {
		return "de.vw.exam.example.toggleFilter";
	}

	@Override
	protected Set<ElementKind> createFilter() {
		// The kinds this browser shows; legacy test cases are a kind of their own beside
		// TEST_CASE, so both are listed.
		return EnumSet.of(ElementKind.PACKAGE, ElementKind.TEST_LOGIC, ElementKind.LIBRARY, ElementKind.TEST_CASE,
				ElementKind.LEGACY_TEST_CASE);
	}
}
