package de.vw.exam.client.common.browser;

import de.vw.exam.client.common.ui.search.QuickSearchBar;
import de.vw.exam.client.common.ui.search.QuickSearchListener;
import de.vw.exam.client.common.ui.search.QuickSearchUnversionedUpdateResultJob;
import de.vw.exam.client.rpc.api.notifications.IObjectChangedListener;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.shared.ws1.base.BaselineTO;
import de.vw.exam.shared.ws1.base.BranchTO;
import de.vw.exam.shared.ws1.base.ModelDomainTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;

import java.util.EnumSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A view to show the domain browser.
 *
 */
public abstract class DomainBrowserView extends AbstractBrowserView
	implements
	IObjectChangedListener {

    protected QuickSearchBar searchBar;

    public DomainBrowserView() {
	super();
	// Heard until dispose, for the branch and baseline changes below.
	ObjectChangedNotifier.addObjectChangedListener(this);
    }

    @Override
    protected Set<ElementKind> createFilter() {
	return EnumSet.of(
		ElementKind.PACKAGE
		);
    }

    @Override
    protected String getLinkWithEditorCommandId() {
	// there is no link to the editor for the domain explorer
	return null;
    }

    @Override
    public void objectCreated(ObjectTO object) {
	// react only on BRANCHES or BASELINES
	refreshIfNeeded(object);
    }

    @Override
    public void objectDeleted(ObjectTO object) {
	// react only on BRANCHES or BASELINES
	refreshIfNeeded(object);
    }

    @Override
    public void objectModified(ObjectTO object) {
	refreshIfNeeded(object);

	// the selection is to be kept after a baseline was modified
	if (object != null  && ElementKind.DOMAIN_BASELINE.equals(object.getType()))
	    reselectCurrentSelection(object);
    }

    private void refreshIfNeeded(ObjectTO object) {
	// A null object refreshes the viewer without any type check.
	if (object == null) {
	    refreshViewer();
	    return;
	}

	// Only branches and domain baselines trigger a refresh; all other kinds are ignored.
	if (!(ElementKind.BRANCH.equals(object.getType())) &&
	    !(ElementKind.DOMAIN_BASELINE.equals(object.getType())))
	    // other objects are not subject to refresh here
	    return;

	refreshViewer();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getContributorId() {
	return "de.vw.exam.client.properties.domainbrowser";
    }

    @Override
    public void expandAndSelect(final Object newObject) {
	// in domain browser, the DOMAIN is already expanded and shouldn't be re-expanded
	if (newObject instanceof PackageBrowserTO) {
	    BrowserElementTO beto = (BrowserElementTO) newObject;
	    if ((newObject instanceof ModelDomainTO) || 
		(beto.getDomainId() == null) ||
		(beto.getDomainId().isEmpty())) {
	        super.expandAndSelect(newObject);
	    }
	}
	else
	    if ((newObject instanceof BranchTO) || (newObject instanceof BaselineTO)) {
	        super.expandAndSelect(newObject);
	    }
	
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
	// Removes this view from object change notifications before the base dispose.
	ObjectChangedNotifier.removeObjectChangedListener(this);
	super.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createPartControl(Composite parent) {
	// in the domain browser we have the search bar at the bottom side, using a composite and this
	// composite will contain the tree
	parent.setLayout(new GridLayout(1, true));
	super.createPartControl(parent);
	viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

	// add the quick search bar to the view
	searchBar = new QuickSearchBar(parent, getSite(), SWT.BORDER);
	// place the text box at the bottom of the view
	searchBar.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
	searchBar.setElementKinds(EnumSet.of(
		ElementKind.PACKAGE,
		ElementKind.TEST_LOGIC,
		ElementKind.LIBRARY,
		ElementKind.BRANCH,
		ElementKind.VERSION_PICKER,
		ElementKind.DOMAIN_BASELINE
	));
	// use a default job which searches for unversioned items only
	searchBar.setUpdateResultJob(QuickSearchUnversionedUpdateResultJob.class);
	searchBar.addQuickSearchListener(new QuickSearchListener() {

	    @Override
	    public void onSelected(BrowserObjectTO e) {
		showInBrowser(e);
	    }

	});
    }

}
