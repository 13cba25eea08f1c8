package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Adapts an object to the model element it stands for.
 */
public interface IElementTOAdapter {

	/**
	 * @return the model element, <code>null</code> if the object stands for none
	 */
	ModelElementTO adapt(Object object);
}
