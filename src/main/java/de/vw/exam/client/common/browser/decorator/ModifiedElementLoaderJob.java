package de.vw.exam.client.common.browser.decorator;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;

/**
 * This {@link Job} loads the modified element information asynchronously and
 * sends a corresponding notification.
 * 
 */
public class ModifiedElementLoaderJob extends Job {

	/** the family for this job */
	public static final Object MODIFIED_ELEMENT_LOADER_JOB_FAMILY = new Object();

	/** list of domain ids */
	private List<String> domainIds;

	/**
	 * the scheduling rule
	 */
	private static ISchedulingRule mutexRule = new ISchedulingRule() {
		// Conflicts only with itself, so all loader jobs using this rule run one at a time and
		// never in parallel with each other.
		public boolean isConflicting(ISchedulingRule rule) {
			if (rule == this) {
				return true;
			}
			return false;
		}

		public boolean contains(ISchedulingRule rule) {
			if (rule == this) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Create the job to retrieve the modified element information from the
	 * server for all elements below the given domain IDs.
	 * 
	 * @param domainIds
	 *            The domain ID list
	 */
	public ModifiedElementLoaderJob(List<String> domainIds) {
		// The name shows "null" when the job loads all domains.
		super("Load Modified Elements for Domain " + domainIds);
		this.domainIds = domainIds;
		// DECORATE priority lets this job yield to interactive and longer jobs.
		setPriority(Job.DECORATE);
		setRule(mutexRule);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IStatus run(IProgressMonitor monitor) {
		try {
			ModifiedElementServerRequester.requestServer(monitor, domainIds);
			return Status.OK_STATUS;
		} catch (Exception e) {
			// Any failure is reported as cancelled rather than as an error, so no error dialog
			// appears.
			return Status.CANCEL_STATUS;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean belongsTo(Object family) {
		// Lets startLoadModifiedElementJob find queued and running loader jobs through the job
		// manager.
		if (MODIFIED_ELEMENT_LOADER_JOB_FAMILY.equals(family)) {
			return true;
		}
		return false;
	}

	/**
	 * @return the domainIds.
	 */
	public List<String> getDomainIds() {
		return domainIds;
	}

}
