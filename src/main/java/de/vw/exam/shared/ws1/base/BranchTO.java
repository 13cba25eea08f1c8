package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Transfer object of a branch of a model domain.
 */
public class BranchTO extends ModelElementTO {

	public BranchTO() {
		// Kind is fixed to BRANCH; isSameElement compares branches by id.
		super(ElementKind.BRANCH);
	}
}
