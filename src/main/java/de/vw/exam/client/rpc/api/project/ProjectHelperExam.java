package de.vw.exam.client.rpc.api.project;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Finds the workspace project of the connected model project.
 */
public final class ProjectHelperExam {

	private ProjectHelperExam() {
	}

	/**
	 * @return the workspace project of the connected model project, <code>null</code> without a
	 *         connection
	 */
	public static IProject getDefaultEXAMProject() {
		String name = getCurrentProjectName();
		// The workspace returns a project handle even when no such project exists; callers check
		// exists or isOpen.
		return name == null ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/**
	 * @return the name of the connected model project, <code>null</code> without a connection
	 */
	public static String getCurrentProjectName() {
		// get, not srv, so a missing connection yields null instead of an exception.
		ExamServer server = ExamServerRepo.INSTANCE.get();
		return server == null ? null : server.getProjectName();
	}
}
