package de.vw.exam.shared.ws1.base;

/**
 * The name of a model element.
 */
public class NameTO {

	private final String displayText;

	public NameTO(String displayText) {
		this.displayText = displayText;
	}

	/**
	 * @return the name as shown to the user
	 */
	public String getDisplayText() {
		// Null if constructed with null; the value isn't checked.
		return displayText;
	}
}
