package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Transfer object of an object as the browsers and searches show it.
 */
public class BrowserObjectTO extends ModelElementTO {

	public BrowserObjectTO(ElementKind type) {
		// searchUnversioned returns this type, without domain, uuid or write flag.
		super(type);
	}
}
