package de.vw.exam.shared.ws1.basetypes;

/**
 * The states of a test case.
 */
public enum TestCaseState {
	/**
	 * Each state has an overlay icon in ImageConstants under the same name with TESTCASESTATE_ in
	 * front.
	 */
	NOT_YET_SPECIFIED,
	SPECIFIED,
	REVIEWED,
	NOT_YET_IMPLEMENTED,
	IMPLEMENTED,
	PRODUCTIVE,
	INVALID;
}
