package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Tells what may be done with a model element.
 */
public interface IExamAdapter {

	boolean isMoveable(ModelElementTO element);

	/**
	 * @param target a node of a browser: a model element or a project
	 */
	boolean isPasteableTo(ModelElementTO element, Object target);
}
