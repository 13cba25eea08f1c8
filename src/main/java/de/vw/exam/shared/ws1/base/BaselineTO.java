package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Transfer object of a baseline of a model domain.
 */
public class BaselineTO extends ModelElementTO {

	public BaselineTO() {
		// Kind is fixed by the class; ObjectTO's type can't change later.
		super(ElementKind.DOMAIN_BASELINE);
	}
}
