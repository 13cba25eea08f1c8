package de.vw.exam.client.common.browser;

import de.vw.exam.client.common.core.InsufficientRightsException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;

/**
 * The handler of the tests' double-click commands: "disabled" is never enabled, "noRights" fails
 * for lack of rights, "open" counts its runs.
 */
public class TestHandler extends AbstractHandler implements IExecutableExtension {

	/**
	 * Shared by all handler instances and only ever incremented here.
	 */
	public static int opened;

	private String kind;

	@Override
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		// The data given for the extension. If it is null, isEnabled and execute throw
		// NullPointerException.
		kind = (String) data;
	}

	@Override
	public boolean isEnabled() {
		return !kind.equals("disabled");
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (kind.equals("noRights")) {
			// The cause carries the reason why the command was refused.
			throw new ExecutionException("refused", new InsufficientRightsException("no rights"));
		}
		opened++;
		return null;
	}
}
