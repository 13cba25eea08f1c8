package de.vw.exam.client.common.browser.decorator;

import de.vw.exam.client.common.core.vcactivation.VersioningAvailable;
import de.vw.exam.client.common.core.vcactivation.VersioningFunctionChecker;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.ModifiedElementsEntryTO;
import de.vw.exam.shared.ws1.vcontrol.ModifiedElementsMapTO;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class is responsible for the request to and the response from the
 * server. Without domain ids the request is made for the root package.
 * 
 */
public class ModifiedElementServerRequester {

	/**
	 * Do not instantiate this class.
	 */
	private ModifiedElementServerRequester() {
		// nothing
	}

	/**
	 * Request the server, whether any elements are modified or new.
	 * 
	 * @param monitor
	 *            progress monitor
	 * @param domainIds
	 *            collection of domainIds
	 */
	public static void requestServer(IProgressMonitor monitor, List<String> domainIds) {
		// Start Condition for the interface
		VersioningAvailable res = VersioningFunctionChecker.getInstance().canUseVersioningFunction(false,
				"getModifiedElements");
		// Any answer other than YES skips the request entirely, so the caches stay as they are.
		if (res != VersioningAvailable.YES) {
			return;
		}

		monitor.beginTask("Load Modified Elements for " + ProjectHelperExam.getCurrentProjectName(),
				IProgressMonitor.UNKNOWN);
		ExamServer server = ExamServerRepo.INSTANCE.get();
		if (server != null && server.isConnected()) {
			try {
				List<String> domainIdsToGetModifiedElementsFor = domainIds;
				// A null list, an empty list or a list containing an empty id all fall back to a
				// query for the root package.
				if (domainIds == null || domainIds.isEmpty() || domainIds.contains("")) {
					// No domain given - query using the root package ID
					PackageBrowserTO rootPackage = server.modeler().getRootPackage();
					domainIdsToGetModifiedElementsFor = Collections.singletonList(rootPackage.getId());
				}

				// call the server
				ModifiedElementsMapTO modifiedElements = server.versioning().getModifiedElements(
						domainIdsToGetModifiedElementsFor);

				// update the local cache
				updateLocalCache(modifiedElements);
			} catch (RemoteException e1) {
				Log.logger(ModifiedElementServerRequester.class).warn(
						"Failed to update the local cache of modified Elements", e1);
			} catch (ExamException e2) {
				Log.logger(ModifiedElementServerRequester.class).warn(
						"Failed to update the local cache of modified Elements", e2);
			} finally {
				// Listeners are always notified, even after a failure, so decorators are refreshed
				// in every case.
				ElementChangedNotifier.notifyElementOverlayChanged(null);
				monitor.done();
			}
		} else {
			// The monitor is closed on this path too, although no task was begun here.
			monitor.done();
		}
	}

	/**
	 * Update the local cache with the new declarations of modified and added
	 * POs.
	 * 
	 * @param map
	 *            the current data as map
	 */
	private static void updateLocalCache(ModifiedElementsMapTO map) {
		ModifiedElementManager mgr = ModifiedElementManager.getInstance();

		// Only the domains returned are replaced; cached entries for other domains are kept.
		for (ModifiedElementsEntryTO elementList : map.getDomains()) {
			mgr.setModifiedIdList(elementList.getDomainId(), elementList.getModifiedIds());
			mgr.setAddedIdList(elementList.getDomainId(), elementList.getAddedIds());
		}
	}

}
