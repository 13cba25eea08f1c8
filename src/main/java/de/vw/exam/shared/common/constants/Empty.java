package de.vw.exam.shared.common.constants;

/**
 * Shared empty values.
 */
public final class Empty {

	/** An empty object array. */
	public static final Object[] NO_OBJECT = new Object[0];

	/**
	 * Only holds constants; the private constructor stops instances.
	 */
	private Empty() {
	}
}
