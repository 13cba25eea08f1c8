package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.vcontrol.ModifiedElementsMapTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The model server's version control service.
 */
public interface VersioningService {

	/**
	 * @param domainIds ids of model domains; the root package's id stands for all domains
	 * @return the modified and the added element ids of these domains
	 */
	ModifiedElementsMapTO getModifiedElements(List<String> domainIds) throws RemoteException, ExamException;
}
