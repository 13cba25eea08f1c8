package de.vw.exam.shared.ws1.basetypes;

/**
 * The kinds of the objects of the model.
 */
public enum ElementKind {
	/**
	 * ELEMENT_ALL_FOR_BROWSER takes every constant, so a new kind also shows in browsers.
	 */
	PACKAGE,
	TEST_LOGIC,
	LIBRARY,
	BRANCH,
	VERSION_PICKER,
	DOMAIN_BASELINE,
	OPERATION_IMPLEMENTATION,
	CLASS_OPERATION,
	LEGACY_ADMIN_CASE,
	LEGACY_TEST_CASE,
	TEST_SEQUENCE,
	ADMIN_CASE,
	TEST_CASE,
	TEST_ACTIVITY;
}
