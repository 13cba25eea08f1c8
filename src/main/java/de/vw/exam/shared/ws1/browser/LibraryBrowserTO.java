package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Browser transfer object of a library.
 */
public class LibraryBrowserTO extends BrowserElementTO {

	public LibraryBrowserTO() {
		// The kind is fixed here; callers cannot choose another.
		super(ElementKind.LIBRARY);
	}
}
