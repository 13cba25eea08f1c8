// STAND-IN: replaces the model server and its sign-in, which cannot be had here (see README.md).
package de.vw.exam.stubs;

import de.vw.exam.client.rpc.api.ExamServerRepo;

import java.io.InputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.ui.IStartup;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * STAND-IN for the sign-in to the model server: when the framework starts this bundle, before the
 * workbench opens its views, the {@link StandInServer} is read from exam.model and handed to
 * {@link ExamServerRepo}; when the workbench has started, the model project is created and opened
 * in the workspace if it is not yet.
 */
public class StandInSignIn implements BundleActivator, IStartup {

	@Override
	public void start(BundleContext context) throws Exception {
		try (InputStream data = context.getBundle().getEntry("exam.model").openStream()) {
			ExamServerRepo.INSTANCE.set(new StandInServer(data));
		}
	}

	@Override
	public void stop(BundleContext context) {
		ExamServerRepo.INSTANCE.set(null);
	}

	@Override
	public void earlyStartup() {
		IProject project = ResourcesPlugin.getWorkspace().getRoot()
				.getProject(ExamServerRepo.INSTANCE.srv().getProjectName());
		try {
			if (!project.exists()) {
				project.create(null);
			}
			project.open(null);
		} catch (CoreException e) {
			ILog.of(getClass()).error("Cannot open the model project " + project.getName(), e);
		}
	}
}
