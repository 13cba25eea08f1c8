package de.vw.exam.client.common.adapter;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.ModelerService;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;

import java.rmi.RemoteException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * The client's adapters, registered in plugin.xml: the model project adapts to the model's root
 * package ({@link IElementTOAdapter}), a model element to the rules of moving it
 * ({@link IExamAdapter}).
 */
public class ExamAdapterFactory implements IAdapterFactory, IElementTOAdapter, IExamAdapter {

	@Override
	public <T> T getAdapter(Object adaptable, Class<T> adapterType) {
		// Only these two pairs are served. Any other type or object gets null, which tells the
		// platform this factory has no adapter for it.
		if ((adapterType == IElementTOAdapter.class && adaptable instanceof IProject)
				|| (adapterType == IExamAdapter.class && adaptable instanceof ModelElementTO)) {
			// One instance implements both interfaces, so the factory hands out itself for either
			// type.
			return adapterType.cast(this);
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		// Must list exactly the types getAdapter serves.
		return new Class<?>[] { IElementTOAdapter.class, IExamAdapter.class };
	}

	/**
	 * @return the root package for the connected model project, <code>null</code> for any other
	 *         object
	 */
	@Override
	public ModelElementTO adapt(Object object) {
		// Any object but the default model project stands for no element. The object must not be
		// null, since equals is called on it.
		if (!object.equals(ProjectHelperExam.getDefaultEXAMProject())) {
			return null;
		}
		try {
			// Asks the connected server on every call; the root package is not cached.
			return ExamServerRepo.INSTANCE.srv().modeler().getRootPackage();
		} catch (RemoteException | ExamException e) {
			// A failed server call is logged and treated as no element.
			Log.logger(this).error("Cannot read the root package", e);
			return null;
		}
	}

	/**
	 * Only elements the user may change can be moved.
	 */
	@Override
	public boolean isMoveable(ModelElementTO element) {
		// Elements that are not browser elements are never movable.
		return element instanceof BrowserElementTO && ((BrowserElementTO) element).isWritable();
	}

	/**
	 * Elements can go onto a package or the model project, but not onto themselves or below.
	 */
	@Override
	public boolean isPasteableTo(ModelElementTO element, Object target) {
		// A project stands for the root package and a package for itself; any other target is
		// refused.
		ModelElementTO parent = target instanceof IProject ? adapt(target)
				: target instanceof PackageBrowserTO ? (ModelElementTO) target : null;
		if (parent == null) {
			return false;
		}
		try {
			ModelerService modeler = ExamServerRepo.INSTANCE.srv().modeler();
			// Walks from the target up through its ancestors, one server call per level, until
			// getParent gives null. Meeting the element on this path means pasting it onto itself
			// or into its own subtree.
			for (ModelElementTO p = parent; p != null; p = modeler.getParent(p.getId())) {
				if (p.getId().equals(element.getId())) {
					return false;
				}
			}
			return true;
		} catch (RemoteException | ExamException e) {
			// If the parents cannot be read, the paste is refused.
			Log.logger(this).error("Cannot read the parents of " + parent.getId(), e);
			return false;
		}
	}
}
