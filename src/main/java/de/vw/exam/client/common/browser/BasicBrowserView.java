package de.vw.exam.client.common.browser;

import de.vw.exam.client.common.browser.doubleclick.DoubleClickListener;
import de.vw.exam.client.common.browser.internal.BrowserPlugin;
import de.vw.exam.client.common.properties.pages.ExamTabbedPropertySheetPage;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.browser.IBrowserView;
import de.vw.exam.client.common.ui.viewer.IExpandCollapse;
import de.vw.exam.client.common.ui.viewer.ReselectDrawListener;
import de.vw.exam.client.utilities.util.project.IProjectLifecycleListener;
import de.vw.exam.client.utilities.util.project.ProjectLifecycleNotifier;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IDecoratorManager;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

public abstract class BasicBrowserView extends ViewPart implements
	ITabbedPropertySheetPageContributor, IProjectLifecycleListener, IBrowserView,
	IExpandCollapse, IPropertyChangeListener {

    protected RefreshableTreeViewer viewer;
    protected Composite parentComposite;

    public BasicBrowserView() {
	super();
	// Listeners are registered in the constructor, before any control exists; the posted tasks of
	// the notification methods skip the viewer while it is null, until createPartControl runs.
	ProjectLifecycleNotifier.register(this);
	ProjectLifecycleNotifier.addPropertyChangeListener(this);
    }

    @Override
    public void dispose() {
	// Unregistering before super.dispose stops project events for a disposed view.
	ProjectLifecycleNotifier.unregister(this);
	ProjectLifecycleNotifier.removePropertyChangeListener(this);
	super.dispose();
    }

    @Override
    public TreeViewer getViewer() {
	return viewer;
    }

    protected Composite getParentComposite() {
	return parentComposite;
    }

    public List<String> getOmittedContributors() {
	return new ArrayList<String>();
    }

    /**
     * This is a callback that will allow us to create the viewer and initialize
     * it.
     */
    @Override
    public void createPartControl(Composite parent) {
	// save the parent
	parentComposite = parent;

	// create the tree viewer
	RefreshableTreeViewer vw = new RefreshableTreeViewer(
		parent,
		SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
	this.viewer = vw;

	// content provider
	vw.setContentProvider(getContentProvider());

	// label provider with decorating
	IWorkbench wb = BrowserPlugin.getDefault().getWorkbench();
	IDecoratorManager decoratorManager = wb.getDecoratorManager();
	DecoratingLabelProvider decoratingLabelProvider =
		new DecoratingLabelProvider(
			new BrowserWorkbenchAdapterLabelProvider(),
			decoratorManager.getLabelDecorator());
	// sets the decoration context
	DecorationContext decorationContext = new DecorationContext();
	// Each returned property is enabled as true; subclasses may change the list, and a change
	// takes effect after refreshViewer.
	getDecorationContext().forEach(s -> {
	    decorationContext.putProperty(s, Boolean.TRUE);
	});
	decoratingLabelProvider.setDecorationContext(decorationContext);

	vw.setLabelProvider(decoratingLabelProvider);

	// start the viewer content
	vw.setUseHashlookup(true);
	// The workspace root is the input; project events refresh this root as a container.
	vw.setInput(ResourcesPlugin.getWorkspace().getRoot());

	// register viewer with site. This must be done before making the actions.
	getSite().setSelectionProvider(vw);

	// go on ...
	hookContextMenu();
	IWorkbenchPage page = getSite().getPage();

	final DoubleClickListener dbc = new DoubleClickListener(
		getViewer(),
		page,
		getSite(),
		getOmittedContributors());
	hookDoubleClickAction(dbc);

	// F1: add help to this view
	RCPTools.setExamHelp(vw.getTree(), this);

	ReselectDrawListener.fixTree(vw.getTree());
	vw.getTree().pack();
    }

    /**
     * Returns the list of decoration context properties which are enabled for the
     * label decorator of this view.<br>
     * To make any changes to the decoration context effective, use {@link #refreshViewer()}.
     */
    protected List<String> getDecorationContext() {
	List<String> c = new ArrayList<>();
	c.add("VersionControl");
	c.add("Problems");

	return c;
    }

    protected abstract IContentProvider getContentProvider();

    /**
     * Passing the focus request to the viewer's control.
     */
    @Override
    public void setFocus() {
	getViewer().getControl().setFocus();
    }

    protected void hookDoubleClickAction(IDoubleClickListener listener) {
	TreeViewer vw = getViewer();
	vw.addDoubleClickListener(listener);
    }

    /**
     * Creates the context menu of the viewer and registers it with the site.
     */
    protected void hookContextMenu() {
	// the menu is rebuilt every time it is shown
	String id = getSite().getId();
	MenuManager menuMgr = new MenuManager("#PopupMenu", id);
	// The menu is emptied before each show, so fillContextMenu rebuilds every group on each
	// opening.
	menuMgr.setRemoveAllWhenShown(true);
	menuMgr.addMenuListener(new IMenuListener() {
	    @Override
	    public void menuAboutToShow(IMenuManager manager) {
		fillContextMenu(manager);
	    }
	});
	TreeViewer vw = getViewer();
	Control vwc = vw.getControl();
	Menu menu = menuMgr.createContextMenu(vwc);
	vwc.setMenu(menu);

	// Registering under the site ID lets contributions place entries into the group markers below.
	getSite().registerContextMenu(id, menuMgr, vw);
    }

    /**
     * Adds the group markers and separators of the context menu.
     *
     * @param manager
     */
    protected void fillContextMenu(IMenuManager manager) {
	manager.add(new GroupMarker("newGroup"));
	MenuManager newMenu =
		new MenuManager("New", ActionFactory.NEW.getId());
	manager.appendToGroup("newGroup", newMenu);

	newMenu.add(new GroupMarker("additions"));
	newMenu.add(new GroupMarker("project"));
	newMenu.add(new GroupMarker("other"));
	manager.add(new Separator());
	// additions shall never be added here: it's used for placing other
	// menu's
	manager.add(new GroupMarker("show"));
	manager.add(new GroupMarker("op"));
	manager.add(new Separator());
	manager.add(new GroupMarker("versioncontrol"));
	manager.add(new Separator());
	manager.add(new GroupMarker("edit"));
	manager.add(new Separator());
	manager.add(new GroupMarker("ref"));
	manager.add(new Separator());
	manager.add(new GroupMarker("exp"));
	manager.add(new GroupMarker("imp"));
	manager.add(new GroupMarker("upd"));
	manager.add(new Separator());
	manager.add(new GroupMarker("report"));
	// The "additions" marker comes last so contributed entries appear at the bottom of the menu.
	manager.add(new GroupMarker("additions"));
    }

    /**
     * Interface to the Tabbed properties package.
     */
    @Override
    @SuppressWarnings({ "restriction", "rawtypes" })
    public Object getAdapter(Class adapter) {
	if (adapter == IPropertySheetPage.class) {
	    // A new property sheet page is created on every request for this adapter.
	    return new ExamTabbedPropertySheetPage(this);
	}

	return super.getAdapter(adapter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void projectClosed(IProject project) {
	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
	callViewerContentsChanged(root);
	// Only close and open change a project's children, so only these events also reselect the
	// current selection.
	reselectCurrentSelection();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void projectCreated(IProject project) {
	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
	callViewerContentsChanged(root);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void projectDeleted(IProject project) {
	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
	callViewerContentsChanged(root);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void projectOpened(IProject project) {
	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
	callViewerContentsChanged(root);
	reselectCurrentSelection();
    }

    /**
     * Re-select the selected elements.
     */
    private void reselectCurrentSelection() {
	reselectCurrentSelection(null);
    }

    /**
     * Re-select the selected elements.
     *
     * @param changedObj a not-null (specific) object being refreshed, or NULL to reselect
     *            the selection in any case
     *
     */
    void reselectCurrentSelection(Object changedObj) {
	// Runs later on the UI thread, so the selection is read after the queued viewer updates have
	// been applied.
	PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

	    @Override
	    public void run() {
		if (getViewer() == null)
		    return;
		ISelection sel = getViewer().getSelection();
		boolean reselectRequired;
		// With no changed object, or a selection that is not structured, the selection is always
		// reselected; otherwise only when the first selected element equals the changed object.
		if (changedObj == null || !(sel instanceof IStructuredSelection))
		    reselectRequired = true;
		else {
		    IStructuredSelection structSel = (IStructuredSelection) sel;
		    Object firstElement = structSel.getFirstElement();
		    reselectRequired = Objects.equals(firstElement, changedObj);
		}

		if (reselectRequired) {
		    // Setting an empty selection first makes the viewer report a real change, so listeners
		    // see the same selection again.
		    getViewer().setSelection(StructuredSelection.EMPTY);
		    getViewer().setSelection(sel);
		}
	    }
	});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
	// Only name and CONFIG_UUID changes of a project refresh the whole tree.
	if (!(event.getSource()instanceof IProject))
	    return;

	// accepting only name and configuration changes
	if (!"name".equals(event.getProperty())
	    && !"CONFIG_UUID".equals(event.getProperty()))
	    return;

	// when a renaming occurs, the viewer has to be refreshed entirely, so
	// the decoration will be affected too
	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
	callViewerContentsChanged(root);
    }

    /**
     * Inform the viewer that the values of some elements have changed.
     *
     * @param changedObject OBJECT to change
     */
    public void callViewerValuesChanged(Object changedObject) {
	// make sure to execute it on the correct thread
	PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
	    @Override
	    public void run() {
		try {
		    RefreshableTreeViewer vw = BasicBrowserView.this.viewer;
		    if (vw == null)
			return;
		    vw.valuesChanged(changedObject);
		    vw.getControl().redraw();
		    reselectCurrentSelection(changedObject);
		} catch (SWTException e) {
		    // Only a disposed widget, such as a view closed before the asynchronous task runs, is
		    // tolerated; any other SWT error is rethrown.
		    if (!(e.getMessage().contains("Widget is disposed")))
			throw e;
		    else
			e.printStackTrace();
		}
	    }
	});
    }

    /**
     * Inform the viewer that the content of a container has changed.
     *
     * @param changedObject OBJECT to be changed
     */
    public void callViewerContentsChanged(Object changedObject) {
	// make sure to execute it on the correct thread
	PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
	    @Override
	    public void run() {
		RefreshableTreeViewer vw = BasicBrowserView.this.viewer;
		if (vw == null)
		    return;
		vw.contentsChanged(changedObject);
		vw.getControl().redraw();
	    }
	});
    }

    /**
     * Inform the viewer that an element in a container is supposed to be removed.
     *
     * @param container FOLDER to change
     * @param disposedObject the OBJECT, or the ID of the OBJECT, which is to be removed
     */
    public void callViewerObjectDisposed(final Object container,
	    final Object disposedObject) {
	// make sure to execute it on the correct thread
	PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
	    @Override
	    public void run() {
		if (BasicBrowserView.this.viewer != null)
		    BasicBrowserView.this.viewer
			    .objectDisposed(container, disposedObject);
	    }
	});
    }

    /**
     * Inform the viewer that an element is supposed to be created and expanded.
     *
     * @param container the root container OBJECT
     * @param newObject the OBJECT to create and expand
     */
    public void callViewerObjectCreatedAndExpand(final Object container,
	    final Object newObject) {
	// create the object
	callViewerObjectCreated(container, newObject);

	// and make one expand on it
	expandAndSelect(newObject);
    }

    /**
     * Inform the viewer that an element is supposed to be created.
     *
     * @param container the root container OBJECT
     * @param newObject the OBJECT to create
     */
    public void callViewerObjectCreated(final Object container,
	    final Object newObject) {
	// make sure to execute it on the correct thread
	PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
	    @Override
	    public void run() {
		// The null check covers an object creation notified before createPartControl has run.
		if (BasicBrowserView.this.viewer != null)
		    BasicBrowserView.this.viewer
			    .objectCreated(container, newObject);
	    }
	});
    }

    /**
     * After an element is created, we call this to expand the element.
     *
     * @param newObject to select
     */
    public void expandAndSelect(final Object newObject) {
	// make sure to execute it on the correct thread
	PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

	    @Override
	    public void run() {
		StructuredSelection selection = new StructuredSelection(
			newObject);
		// Selecting with reveal true expands the parents so the new object becomes visible.
		if (BasicBrowserView.this.viewer != null)
		    BasicBrowserView.this.viewer.setSelection(selection, true);
	    }
	});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getContributorId() {
	return "de.vw.exam.client.properties.browsercontribution";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showInBrowser(final Object element) {
	viewer.setSelection(
		new StructuredSelection(new Object[] { element }),
		true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void expandAll() {
	viewer.expandAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void collapseAll() {
	/*
	 * Hides the tree while collapsing and reshows it afterwards; the tree
	 * seems to be more responsive this way.
	 */
	viewer.getTree().setVisible(false);
	// The selection is cleared before collapsing, so no selected item stays hidden.
	viewer.getTree().deselectAll();
	viewer.collapseAll();
	viewer.getTree().setVisible(true);
    }

    /**
     * Refresh the viewer afterwards. Beware: after the refreshing, the selection will be
     * reset; then you should store the old selection before calling {@link #refreshViewer()}
     */
    protected void refreshViewer() {
	// On the UI thread the refresh happens at once; from another thread it is posted and runs
	// later. Without a viewer yet there is nothing to refresh.
	if (getViewer() == null)
	    return;
	if (Display.getCurrent() != null)
	    getViewer().refresh();
	else
	    // make sure to execute it on the correct thread
	    PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
		@Override
		public void run() {
		    getViewer().refresh();
		}
	    });
    }
}
