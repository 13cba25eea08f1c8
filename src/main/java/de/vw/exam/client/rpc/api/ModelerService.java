package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

/**
 * The model server's service for the elements of the model.
 */
public interface ModelerService {

	/**
	 * @return the package holding the whole model
	 */
	PackageBrowserTO getRootPackage() throws RemoteException, ExamException;

	/**
	 * @return the children of the element with the given id, in their order
	 */
	List<BrowserElementTO> getChildren(String id) throws RemoteException, ExamException;

	/**
	 * @return the parent of the element with the given id, <code>null</code> for the root package
	 */
	BrowserElementTO getParent(String id) throws RemoteException, ExamException;

	/**
	 * Moves the elements below the new parent.
	 *
	 * @throws ExamException if an element may not be moved there
	 */
	void moveElements(List<ModelElementTO> elements, ModelElementTO newParent)
			throws RemoteException, ExamException;

	/**
	 * @return the elements that are not under version control yet, of the given kinds, whose names
	 *         contain the text, ignoring case
	 */
	List<BrowserObjectTO> searchUnversioned(String text, Set<ElementKind> kinds)
			throws RemoteException, ExamException;
}
