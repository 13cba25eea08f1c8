package de.vw.exam.client.common.ui.editor;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * An editor whose element the browsers can select when linked with it.
 */
public interface ILinkedEditor {

	/**
	 * @return the edited element, <code>null</code> for none
	 */
	ModelElementTO getLinkedElement();
}
