package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.rmi.RemoteException;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Searches the server for the elements, not under version control yet, of the kinds whose names
 * contain the text, and shows them in the search bar.
 */
public class QuickSearchUnversionedUpdateResultJob extends Job {

	private final QuickSearchBar bar;

	private final String text;

	private final Set<ElementKind> kinds;

	public QuickSearchUnversionedUpdateResultJob(QuickSearchBar bar, String text, Set<ElementKind> kinds) {
		super("Quick search for '" + text + "'");
		this.bar = bar;
		this.text = text;
		this.kinds = kinds;
		// A system job, so it is not shown in the progress dialogs.
		setSystem(true);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			// The bar drops the result if the text has changed in the meantime.
			bar.showResults(text, ExamServerRepo.INSTANCE.srv().modeler().searchUnversioned(text, kinds));
			return Status.OK_STATUS;
		} catch (RemoteException | ExamException | IllegalStateException e) {
			return Status.error(getName() + " failed", e);
		}
	}
}
