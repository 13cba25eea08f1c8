package de.vw.exam.client.utilities.util.image;

/**
 * Names an image of the client by its path in the bundle.
 */
public final class ExamImageDescriptor {

	/**
	 * Relative to the bundle root; ImageHelper also uses it as the registry key.
	 */
	private final String path;

	public ExamImageDescriptor(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
