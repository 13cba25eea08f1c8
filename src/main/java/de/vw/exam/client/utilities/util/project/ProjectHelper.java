package de.vw.exam.client.utilities.util.project;

import de.vw.exam.client.utilities.util.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Helpers for the workspace's projects.
 */
public final class ProjectHelper {

	private ProjectHelper() {
	}

	/**
	 * @return <code>true</code> if the project is given and open
	 */
	public static boolean isOpen(IProject project) {
		// Null counts as not open, so callers need no separate null check.
		return project != null && project.isOpen();
	}

	/**
	 * Writes the serialized object into the named file of the project, through the workspace so
	 * the project stays in sync; a failure is logged.
	 *
	 * @param keepHistory whether the file's former contents go into the local history
	 */
	public static void storeToFile(IProject project, String fileName, Object object, boolean keepHistory) {
		if (!isOpen(project)) {
			Log.logger(ProjectHelper.class).error("Cannot store " + fileName + ": no open project");
			return;
		}
		// Serialized fully into memory first, so a failed serialization leaves the file untouched.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		} catch (IOException e) {
			Log.logger(ProjectHelper.class).error("Cannot serialize " + fileName, e);
			return;
		}
		IFile file = project.getFile(fileName);
		try {
			if (file.exists()) {
				// force true writes even if the file is out of sync with the local file system.
				file.setContents(new ByteArrayInputStream(bytes.toByteArray()), true, keepHistory, null);
			} else {
				// create has no history flag; a new file has no former contents to keep.
				file.create(new ByteArrayInputStream(bytes.toByteArray()), true, null);
			}
		} catch (CoreException e) {
			Log.logger(ProjectHelper.class).error("Cannot store " + file.getFullPath(), e);
		}
	}
}
