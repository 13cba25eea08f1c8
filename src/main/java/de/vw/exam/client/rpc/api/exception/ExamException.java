package de.vw.exam.client.rpc.api.exception;

/**
 * A request the model server refused.
 */
public class ExamException extends Exception {

	/**
	 * Fixed at 1, so serialized instances stay compatible as long as the fields don't change.
	 */
	private static final long serialVersionUID = 1L;

	public ExamException(String message) {
		super(message);
	}
}
