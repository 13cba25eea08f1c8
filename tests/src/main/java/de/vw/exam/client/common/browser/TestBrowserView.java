/*
 * Defines a browser view of every element kind the browser supports, with its own view id and
 * filter toggle command and the shared link-with-editor command.
 */
package de.vw.exam.client.common.browser;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.EnumSet;
import java.util.Set;

/**
 * A browser of all kinds, linked with editors through the bundle's command.
 */
public class TestBrowserView extends AbstractBrowserView {

	public static final String ID = "de.vw.exam.test.browser";

	@Override
	protected String getViewId() {
		return ID;
	}

	@Override
	protected String getToggleFilterCommandID() {
		return "de.vw.exam.test.toggleFilter";
	}

	@Override
	protected String getLinkWithEditorCommandId() {
		return "de.vw.exam.client.common.browser.linkWithEditor";
	}

	@Override
	protected Set<ElementKind> createFilter() {
		// Each call returns a fresh copy, so changes to the view's filter set never reach the
		// shared constant.
		return EnumSet.copyOf(ElementKindUtil.ELEMENT_ALL_FOR_BROWSER);
	}
}
