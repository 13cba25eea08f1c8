/*
 * Runs as a platform job, so the remote calls stay off the UI thread. The old parents are read
 * before the move, then one move call carries all elements, then the views are notified. A remote
 * failure at any step ends the run with an error status, and no notifications are sent.
 */
package de.vw.exam.client.common.core.refactoring;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.ModelerService;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Moves model elements below a new parent on the server, then tells the views that each left its
 * old parent and arrived under the new one.
 */
public class MoveJob extends Job {

	private final ModelElementTO newParent;

	private final List<ModelElementTO> elements;

	public MoveJob(String name, ModelElementTO newParent, List<ModelElementTO> elements) {
		super(name);
		this.newParent = newParent;
		this.elements = elements;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			ModelerService modeler = ExamServerRepo.INSTANCE.srv().modeler();
			// Gathered before the move, because afterwards the server would report the new parent;
			// index i of this list belongs to element i.
			List<ModelElementTO> oldParents = new ArrayList<>();
			for (ModelElementTO element : elements) {
				oldParents.add(modeler.getParent(element.getId()));
			}
			modeler.moveElements(elements, newParent);
			for (int i = 0; i < elements.size(); i++) {
				// Notifications follow the list order: moving A from P1 and B from P2 to Q gives
				// deleted(P1,A), created(Q,A), deleted(P2,B), created(Q,B).
				ElementChangedNotifier.notifyElementDeleted(oldParents.get(i), elements.get(i));
				ElementChangedNotifier.notifyElementCreated(newParent, elements.get(i));
			}
			return Status.OK_STATUS;
		} catch (RemoteException | ExamException e) {
			// Reached before any notification, so the views keep showing the old tree.
			return Status.error(getName() + " failed: " + e.getMessage(), e);
		}
	}
}
