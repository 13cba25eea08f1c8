package de.vw.exam.client.common.browser.decorator;

import de.vw.exam.client.rpc.api.notifications.ElementChangedEvent;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.ElementsChangedEvent;
import de.vw.exam.client.rpc.api.notifications.IElementChangedListener;
import de.vw.exam.client.utilities.util.project.IProjectLifecycleListener;
import de.vw.exam.client.utilities.util.project.ProjectLifecycleNotifier;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;

/**
 * This class maintains the information of modified or added elements. The
 * information is cached locally and can be requested using the
 * <code>isSelfOrChildModified()</code> and <code>isAdded()</code> methods.
 * Other classes should never change the cache content.
 * 
 */
public class ModifiedElementManager implements IProjectLifecycleListener, IElementChangedListener {

	/** the singleton instance */
	private static ModifiedElementManager instance = null;

	/** a cache with all modified element id lists, by domain id */
	private final Map<String, List<String>> modifiedCache = new HashMap<String, List<String>>();

	/** a cache with all added element id lists, by domain id */
	private final Map<String, List<String>> addedCache = new HashMap<String, List<String>>();

	/**
	 * Constructor.
	 */
	private ModifiedElementManager() {
		// Registered before the first load, so changes arriving during the load also reach this
		// manager.
		ProjectLifecycleNotifier.register(this);
		ElementChangedNotifier.addElementChangedListener(this);
		// start initial load
		startLoadModifiedElementJob(null);
	}

	/**
	 * Get the one and only instance.
	 * 
	 * @return the instance
	 */
	public static synchronized ModifiedElementManager getInstance() {
		// Synchronized, so the loader job started by the constructor waits for the first creation.
		if (instance == null) {
			instance = new ModifiedElementManager();
		}

		return instance;
	}

	/**
	 * Set the new modified element list in the cache.
	 * 
	 * @param domainId
	 *            the domainId
	 * @param modifiedElements
	 *            the modified element id list
	 */
	public synchronized void setModifiedIdList(String domainId, List<String> modifiedElements) {
		modifiedCache.put(domainId, modifiedElements);
	}

	/**
	 * Set the new added element list in the cache.
	 * 
	 * @param domainId
	 *            the domainId
	 * @param addedElements
	 *            the added element id list
	 */
	public synchronized void setAddedIdList(String domainId, List<String> addedElements) {
		addedCache.put(domainId, addedElements);
	}

	/**
	 * Return <code>true</code>, if the given element (or any element below) is
	 * modified in the version control system.
	 * 
	 * @param element
	 *            the element to check
	 * 
	 * @return has the element (or any of its children) been modified in the
	 *         version control system?
	 */
	public boolean isSelfOrChildModified(ModelElementTO element) {
		if (element == null) {
			return false;
		}

		return isSelfOrChildModified(element.getId());
	}

	/**
	 * Return <code>true</code> if the given element (or any element below) is
	 * modified in the version control system. Added elements are never
	 * reported as modified.
	 * 
	 * @param id
	 *            ModelElementTO id
	 * @return <code>true</code> if the given element (or any element below) is
	 *         modified in the version control system, otherwise false.
	 */
	private synchronized boolean isSelfOrChildModified(String id) {
		// Added ids take precedence: an id that is both added and modified is never reported as
		// modified.
		for (List<String> addedList : addedCache.values()) {
			if (addedList.contains(id)) {
				return false;
			}
		}

		// Searches all domains linearly; an id found in any domain counts as modified.
		for (List<String> modifiedList : modifiedCache.values()) {
			if (modifiedList.contains(id)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Return <code>true</code>, if the given element is new in the version
	 * control system.
	 * 
	 * @param element
	 *            the element to check
	 * 
	 * @return has the element been newly added to the VC?
	 */
	public boolean isAdded(ModelElementTO element) {
		if (element == null) {
			return false;
		}

		return isAdded(element.getId());
	}

	/**
	 * Get if the given id is added.
	 * 
	 * @param id
	 *            ModelElementTO id
	 * @return <code>true</code>, if the given id is new in the version control
	 *         system.
	 */
	private synchronized boolean isAdded(String id) {
		for (List<String> elementList : addedCache.values()) {
			if (elementList.contains(id)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Start the job to retrieve the modified elements, unless two jobs
	 * covering the given domain ids are already known to the job manager.
	 * 
	 * @param domainIds
	 *            A list of domain ids
	 */
	public static void startLoadModifiedElementJob(List<String> domainIds) {
		IJobManager jobMan = Job.getJobManager();
		// Finds both waiting and running loader jobs.
		Job[] jobs = jobMan.find(ModifiedElementLoaderJob.MODIFIED_ELEMENT_LOADER_JOB_FAMILY);
		int counter = 0;
		for (Job job : jobs) {
			if (job instanceof ModifiedElementLoaderJob) {
				ModifiedElementLoaderJob myJob = (ModifiedElementLoaderJob) job;
				// A null list means all domains and matches only other all-domain jobs.
				if (domainIds == null && myJob.getDomainIds() == null) {
					counter++;
				}
				// A job counts when its domains include all the requested ones, for example a job
				// for [A,B] covers a request for [A].
				if (domainIds != null && myJob.getDomainIds() != null) {
					boolean allFound = true;
					for (String domainId : domainIds) {
						if (!myJob.getDomainIds().contains(domainId)) {
							allFound = false;
							break;
						}
					}
					if (allFound) {
						counter++;
					}
				}
				if (counter == 2) {
					break;
				}
			}
		}

		// Up to two covering jobs are allowed, so a change that arrives while one job runs is
		// still picked up by a second, queued job; a third would add nothing.
		if (counter < 2) {
			ModifiedElementLoaderJob job = new ModifiedElementLoaderJob(domainIds);
			job.schedule();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized void projectClosed(IProject project) {
		// clear the caches - the project was closed
		modifiedCache.clear();
		// Clearing both caches together keeps isAdded and isSelfOrChildModified consistent once no
		// project is open.
		addedCache.clear();
	}

	/**
	 * {@inheritDoc}
	 */
	public void projectOpened(IProject project) {
		// update caches with modified / added ids
		startLoadModifiedElementJob(null);
	}

	/**
	 * {@inheritDoc}
	 */
	public void projectCreated(IProject project) {
		// nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void projectDeleted(IProject project) {
		// nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void elementCreated(ElementChangedEvent event) {
		elementChanged(event.getAffectedElement());
	}

	/**
	 * {@inheritDoc}
	 */
	public void elementDeleted(ElementChangedEvent event) {
		// nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void elementModified(ElementChangedEvent event) {
		// The id is normalized through its numeric value, so it matches the form used in the
		// cached id lists.
		long intId = IdUtil.asVAL(event.getAffectedElement().getId());
		String poId = IdUtil.asXML(intId);
		// Elements already known as modified or added keep their overlay, so no reload is needed.
		if (!isSelfOrChildModified(poId) && !isAdded(poId)) {
			elementChanged(event.getAffectedElement());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void elementContentsModified(ElementChangedEvent event) {
		elementChanged(event.getAffectedElement());
	}

	/**
	 * {@inheritDoc}
	 */
	public void elementDetailsModified(ElementChangedEvent event) {
		long intId = IdUtil.asVAL(event.getAffectedElement().getId());
		String poId = IdUtil.asXML(intId);
		if (!isSelfOrChildModified(poId) && !isAdded(poId)) {
			elementChanged(event.getAffectedElement());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void elementOverlayChanged(ElementsChangedEvent event) {
		// nothing
	}

	/**
	 * Reload the modified element information for the domain of the given
	 * element, or for all domains if the element has no domain information.
	 * 
	 * @param parentElement
	 *            the parentElement
	 */
	private static void elementChanged(ModelElementTO parentElement) {
		// Browser elements reload only their own domain; other model elements reload all domains.
		if (parentElement instanceof BrowserElementTO) {
			BrowserElementTO belm = (BrowserElementTO) parentElement;
			startLoadModifiedElementJob(Collections.singletonList(belm.getDomainId()));
		} else if (parentElement instanceof ModelElementTO) {
			startLoadModifiedElementJob(null);
		}
	}
}
