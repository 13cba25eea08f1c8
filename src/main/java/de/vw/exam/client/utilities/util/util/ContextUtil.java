package de.vw.exam.client.utilities.util.util;

import org.eclipse.ui.contexts.IContextService;

/**
 * Helps with the workbench's contexts.
 */
public final class ContextUtil {

	private ContextUtil() {
	}

	/**
	 * Activates the context with the given id, and so the key bindings and handlers of its branch
	 * of contexts.
	 *
	 * @param contextId the context, <code>null</code> for none
	 */
	public static void activateBranch(IContextService contextService, String contextId) {
		// The returned activation isn't kept, so this code never deactivates the context.
		if (contextId != null) {
			contextService.activateContext(contextId);
		}
	}
}
