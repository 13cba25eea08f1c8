package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Browser transfer object of a package.
 */
public class PackageBrowserTO extends BrowserElementTO {

	public PackageBrowserTO() {
		// The kind is fixed here; callers cannot choose another.
		super(ElementKind.PACKAGE);
	}
}
