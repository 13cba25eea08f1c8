package de.vw.exam.client.utilities.util.project;

import de.vw.exam.client.utilities.util.log.Log;

import java.io.IOException;
import java.io.ObjectInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Reads an object that {@link ProjectHelper#storeToFile} wrote into a file of a project.
 *
 * @param <T> the type of the object
 */
public abstract class FileObjectLoader<T> {

	private final IProject project;

	private final String fileName;

	public FileObjectLoader(IProject project, String fileName) {
		this.project = project;
		this.fileName = fileName;
	}

	/**
	 * @return the object, <code>null</code> if the project is not open or the file is missing or
	 *         unreadable
	 */
	public T loadObjectFromFile() {
		// A closed or missing project reads as no object, not as an error.
		if (!ProjectHelper.isOpen(project)) {
			return null;
		}
		IFile file = project.getFile(fileName);
		if (!file.exists()) {
			return null;
		}
		// getContents(true) reads even if the file is out of sync with the file system; closing
		// ois closes that stream.
		try (ObjectInputStream ois = new ObjectInputStream(file.getContents(true))) {
			return readObject(ois);
		} catch (IOException | CoreException | ClassNotFoundException e) {
			// Any read failure, including a class that no longer exists, is logged and yields
			// null.
			Log.logger(this).warn("Cannot read " + file.getFullPath(), e);
			return null;
		}
	}

	/**
	 * Reads the object from the file's stream.
	 */
	protected abstract T readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException;
}
