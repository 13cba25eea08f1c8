package de.vw.exam.client.utilities.util.project;

import org.eclipse.core.resources.IProject;

/**
 * Listener for the life cycle of the workspace's projects.
 */
public interface IProjectLifecycleListener {

	/**
	 * Called from a POST_CHANGE resource event; renames go to the property listeners instead.
	 */
	void projectClosed(IProject project);

	void projectOpened(IProject project);

	void projectCreated(IProject project);

	void projectDeleted(IProject project);
}
