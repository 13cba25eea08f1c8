/*
 * Lightweight decorator that reads the test case state from legacy and current test case browser
 * elements and adds one overlay image per state to their icon. The public decorate picks the state
 * getter by type and passes the state to a private overload of the same name. That overload maps
 * each state to its image constant; other objects get no overlay.
 */
package de.vw.exam.client.common.browser.decorator;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.util.PerformMeasureUtil;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;
import de.vw.exam.shared.ws1.browser.LegacyTestCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.TestCaseBrowserTO;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * This decorator adds markers to the symbol of a testcases.
 * 
 * 
 */
public class TestCaseStateDecorator extends LabelProvider implements ILightweightLabelDecorator {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ILightweightLabelDecorator#decorate(java.lang.Object, org.eclipse.jface.viewers.IDecoration)
	 */
	public void decorate(Object element, IDecoration decoration) {
		TestCaseState state = null;

		// The legacy type is tested first, so an object that is an instance of both types is read
		// through the legacy getter.
		if (element instanceof LegacyTestCaseBrowserTO) {
			state = ((LegacyTestCaseBrowserTO) element).getTestCaseState();
			decorate(state, decoration);
		} else if (element instanceof TestCaseBrowserTO) {
			state = ((TestCaseBrowserTO) element).getTestCaseState();
			decorate(state, decoration);
		}

		// Called for every element, matched or not.
		PerformMeasureUtil.stop("Expand Browser");
	}

	/**
	 * Adds the overlay for the given state to the symbol of a testcase.
	 * 
	 * @param state
	 *            the test case state, may be <code>null</code>
	 * @param decoration
	 *            the decoration to add the overlay to
	 */
	private static void decorate(TestCaseState state, IDecoration decoration) {
		// A null state adds nothing; without this check the switch on a null enum would throw a
		// NullPointerException.
		if (state == null) {
			return;
		}

		switch (state) {
		case NOT_YET_SPECIFIED:
			decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.TESTCASESTATE_NOT_YET_SPECIFIED));
			break;
		case SPECIFIED:
			decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.TESTCASESTATE_SPECIFIED));
			break;
		case REVIEWED:
			decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.TESTCASESTATE_REVIEWED));
			break;
		case NOT_YET_IMPLEMENTED:
			decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.TESTCASESTATE_NOT_YET_IMPLEMENTED));
			break;
		case IMPLEMENTED:
			decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.TESTCASESTATE_IMPLEMENTED));
			break;
		case PRODUCTIVE:
			decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.TESTCASESTATE_PRODUCTIVE));
			break;
		case INVALID:
			decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.TESTCASESTATE_INVALID));
			break;
		// Any state not listed above gets no overlay.
		default:
			break;
		}
	}

}
