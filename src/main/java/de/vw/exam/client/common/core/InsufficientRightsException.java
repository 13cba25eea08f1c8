package de.vw.exam.client.common.core;

/**
 * The user lacks the functional rights for an action.
 */
public class InsufficientRightsException extends Exception {

	/**
	 * Must stay the same while the fields do not change, so serialized instances still read back.
	 */
	private static final long serialVersionUID = 1L;

	public InsufficientRightsException(String message) {
		super(message);
	}
}
