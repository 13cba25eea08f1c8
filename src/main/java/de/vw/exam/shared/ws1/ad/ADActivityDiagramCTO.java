package de.vw.exam.shared.ws1.ad;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * An activity diagram of a test activity; its id is the activity's id followed by
 * <code>_ad</code>.
 */
public class ADActivityDiagramCTO extends ModelElementTO {

	public ADActivityDiagramCTO() {
		// Kind is null; isSameElement then matches only other kindless objects by id.
		super(null);
	}
}
