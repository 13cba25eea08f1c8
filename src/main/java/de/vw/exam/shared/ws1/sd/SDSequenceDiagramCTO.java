package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * A sequence diagram, owned by an element of the parent type; its id is the owner's id followed
 * by <code>_sd</code>.
 */
public class SDSequenceDiagramCTO extends ModelElementTO {

	/**
	 * The kind of the owning element; it stays null until set.
	 */
	private ElementKind parentType;

	public SDSequenceDiagramCTO() {
		super(null);
	}

	public ElementKind getParentType() {
		return parentType;
	}

	public void setParentType(ElementKind parentType) {
		this.parentType = parentType;
	}
}
