/*
 * Turns the workspace's resource deltas into project life cycle calls and rename events. The
 * static initializer hooks one POST_CHANGE listener into the workspace when the class is first
 * used, so no change is reported before that. resourceChanged looks only at the root delta's
 * direct children, the projects, and sorts each into rename, creation, deletion or open/close.
 */
package de.vw.exam.client.utilities.util.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Tells the listeners when projects of the workspace are created, deleted, opened or closed, and
 * tells the property change listeners of a renamed project (property <code>name</code>, the
 * project under its new name as source).
 */
public final class ProjectLifecycleNotifier {

	private static final ListenerList<IProjectLifecycleListener> listeners = new ListenerList<>();

	private static final ListenerList<IPropertyChangeListener> propertyListeners = new ListenerList<>();

	static {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(ProjectLifecycleNotifier::resourceChanged,
				IResourceChangeEvent.POST_CHANGE);
	}

	private ProjectLifecycleNotifier() {
	}

	public static void register(IProjectLifecycleListener listener) {
		listeners.add(listener);
	}

	public static void unregister(IProjectLifecycleListener listener) {
		listeners.remove(listener);
	}

	public static void addPropertyChangeListener(IPropertyChangeListener listener) {
		propertyListeners.add(listener);
	}

	public static void removePropertyChangeListener(IPropertyChangeListener listener) {
		propertyListeners.remove(listener);
	}

	private static void resourceChanged(IResourceChangeEvent event) {
		for (IResourceDelta delta : event.getDelta().getAffectedChildren()) {
			IProject project = (IProject) delta.getResource();
			int flags = delta.getFlags();
			// A rename arrives as an ADDED delta with MOVED_FROM on the new project; renaming a to
			// b gives one name event with old value a and new value b.
			if (delta.getKind() == IResourceDelta.ADDED && (flags & IResourceDelta.MOVED_FROM) != 0) {
				PropertyChangeEvent renamed = new PropertyChangeEvent(project, "name",
						delta.getMovedFromPath().lastSegment(), project.getName());
				propertyListeners.forEach(l -> l.propertyChange(renamed));
			} else if (delta.getKind() == IResourceDelta.ADDED) {
				listeners.forEach(l -> l.projectCreated(project));
			} else if (delta.getKind() == IResourceDelta.REMOVED && (flags & IResourceDelta.MOVED_TO) == 0) {
				listeners.forEach(l -> l.projectDeleted(project));
			} else if (delta.getKind() == IResourceDelta.CHANGED && (flags & IResourceDelta.OPEN) != 0) {
				listeners.forEach(l -> {
					if (project.isOpen()) {
						l.projectOpened(project);
					} else {
						l.projectClosed(project);
					}
				});
			}
		}
	}
}
