package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Transfer object of any object of the model server.
 */
public class ObjectTO {

	/**
	 * Final: set once by the subclass constructor and never changed.
	 */
	private final ElementKind type;

	public ObjectTO(ElementKind type) {
		this.type = type;
	}

	/**
	 * @return the kind of this object
	 */
	public ElementKind getType() {
		return type;
	}
}
