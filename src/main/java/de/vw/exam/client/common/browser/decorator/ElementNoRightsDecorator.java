/*
 * Lightweight decorator that adds a lock overlay to browser elements that report themselves as not
 * writable. Any other object gets no overlay.
 */
package de.vw.exam.client.common.browser.decorator;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.util.PerformMeasureUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Decorator adding a lock overlay to browser elements which are not writable.
 * 
 */
public class ElementNoRightsDecorator extends LabelProvider implements ILightweightLabelDecorator {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ILightweightLabelDecorator#decorate(java.lang.Object, org.eclipse.jface.viewers.IDecoration)
	 */
	public void decorate(Object element, IDecoration decoration) {
		if (element instanceof BrowserElementTO) {
			boolean writable = ((BrowserElementTO) element).isWritable();
			if (!writable) {
				decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.LOCK_OVR));
			}
		}

		// Runs for every element passed in, whether or not it is a BrowserElementTO or got an
		// overlay, so each decoration calls stop for the "Expand Browser" measurement.
		PerformMeasureUtil.stop("Expand Browser");
	}

}
