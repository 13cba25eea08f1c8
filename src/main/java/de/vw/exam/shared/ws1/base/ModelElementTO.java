package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Objects;

/**
 * Transfer object of a model element, known by its kind and id.
 */
public class ModelElementTO extends ObjectTO {

	private String id;

	private NameTO name;

	public ModelElementTO(ElementKind type) {
		super(type);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public NameTO getName() {
		return name;
	}

	public void setName(NameTO name) {
		this.name = name;
	}

	/**
	 * @return <code>true</code> if the other transfer object is of the same element: same kind
	 *         and id
	 */
	public boolean isSameElement(ModelElementTO other) {
		// equals is not overridden, so this is how two transfer objects of one element are
		// compared; two null ids match each other.
		return getType() == other.getType() && Objects.equals(id, other.getId());
	}

	@Override
	public String toString() {
		return getType() + " " + id;
	}
}
