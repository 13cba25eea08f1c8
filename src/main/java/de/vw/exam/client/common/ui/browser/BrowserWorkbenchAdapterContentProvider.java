package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.shared.common.constants.Empty;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;

import java.rmi.RemoteException;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The tree of a browser: the workspace's projects; under the open model project the children of
 * the model's root package, and under each model element its children, as the connected server
 * gives them; only elements of the given kinds are shown.
 */
public class BrowserWorkbenchAdapterContentProvider implements ITreeContentProvider {

	private final Set<ElementKind> kinds;

	private final boolean exactHasChildren;

	/**
	 * @param kinds the kinds of the elements shown
	 * @param exactHasChildren <code>true</code> to ask the server whether an element has children
	 *            of these kinds, <code>false</code> to assume that projects and packages have
	 */
	public BrowserWorkbenchAdapterContentProvider(Set<ElementKind> kinds, boolean exactHasChildren) {
		this.kinds = kinds;
		this.exactHasChildren = exactHasChildren;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// The input's top level is built like any other level, so the input is usually the
		// workspace root.
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IWorkspaceRoot) {
			// Projects come from the workspace and need no server, so they show even without one.
			return ((IWorkspaceRoot) parentElement).getProjects();
		}
		ExamServer server = ExamServerRepo.INSTANCE.get();
		// Without a server, no model element has children.
		if (server == null) {
			return Empty.NO_OBJECT;
		}
		try {
			String id;
			if (parentElement instanceof ModelElementTO) {
				id = ((ModelElementTO) parentElement).getId();
			} else if (isModelProject(parentElement)) {
				// The root package itself is not shown; its children appear directly under the
				// project.
				id = server.modeler().getRootPackage().getId();
			} else {
				return Empty.NO_OBJECT;
			}
			// The kinds are filtered here on the client, after the server returned all children.
			return server.modeler().getChildren(id).stream().filter(e -> kinds.contains(e.getType())).toArray();
		} catch (RemoteException | ExamException e) {
			// A failed read shows no children and only logs a warning, so one node that fails does
			// not stop the tree.
			Log.logger(this).warn("Cannot read the children of " + parentElement, e);
			return Empty.NO_OBJECT;
		}
	}

	/**
	 * @return the parent; the model project for the elements right below the root package
	 */
	@Override
	public Object getParent(Object element) {
		if (element instanceof IProject) {
			// Mirrors getChildren, where the workspace root yields the projects.
			return ResourcesPlugin.getWorkspace().getRoot();
		}
		ExamServer server = ExamServerRepo.INSTANCE.get();
		if (!(element instanceof ModelElementTO) || server == null) {
			return null;
		}
		try {
			BrowserElementTO parent = server.modeler().getParent(((ModelElementTO) element).getId());
			// Mirrors getChildren: an element right below the root package hangs under the model
			// project. This costs a second server call.
			if (parent != null && parent.getId().equals(server.modeler().getRootPackage().getId())) {
				return ProjectHelperExam.getDefaultEXAMProject();
			}
			return parent;
		} catch (RemoteException | ExamException e) {
			Log.logger(this).warn("Cannot read the parent of " + element, e);
			return null;
		}
	}

	@Override
	public boolean hasChildren(Object element) {
		if (exactHasChildren) {
			// Exact, but costs a server call per element asked.
			return getChildren(element).length > 0;
		}
		// Without asking, the workspace root, the open model project and packages always get an
		// expand arrow, even when empty, and other elements never.
		return element instanceof IWorkspaceRoot || isModelProject(element) || element instanceof PackageBrowserTO;
	}

	private static boolean isModelProject(Object element) {
		// A closed project never counts as the model project, so nothing asks the server for it.
		return element instanceof IProject && ProjectHelper.isOpen((IProject) element)
				&& element.equals(ProjectHelperExam.getDefaultEXAMProject());
	}
}
