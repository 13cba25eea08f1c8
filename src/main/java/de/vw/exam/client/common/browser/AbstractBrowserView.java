/*
 * Keeps an Eclipse tree browser view in step with model change notifications, cut/paste marking,
 * named filters and the active editor. The constructor subscribes to three global notifiers and
 * dispose unsubscribes from them and from the page part listener. createPartControl must run
 * before the filter and linking methods, because it sets the viewer, viewFilter, the filter set
 * and dragSourceAdapter that they read. The chosen filter's name is saved in the plugin preference
 * store under the view id and looked up again in FilterPersister's list. Whether filtering applies
 * depends on the toggle state of a command named by the subclass.
 */
package de.vw.exam.client.common.browser;

import de.vw.exam.client.common.browser.dnd.BrowserDropTargetAdapter;
import de.vw.exam.client.common.browser.filter.FilterChangedNotifier;
import de.vw.exam.client.common.browser.filter.FilterPersister;
import de.vw.exam.client.common.browser.filter.IFilterChangedListener;
import de.vw.exam.client.common.browser.internal.BrowserPlugin;
import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.dnd.BrowserDragSourceAdapter;
import de.vw.exam.client.common.ui.editor.ILinkedEditor;
import de.vw.exam.client.rpc.api.notifications.ElementChangedEvent;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.ElementsChangedEvent;
import de.vw.exam.client.rpc.api.notifications.IElementChangedListener;
import de.vw.exam.client.utilities.util.listener.CutPasteNotifyListener;
import de.vw.exam.client.utilities.util.util.ContextUtil;
import de.vw.exam.shared.ws1.ad.ADActivityDiagramCTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.impl.BrowserFactoryImpl;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.State;
import org.eclipse.jdt.annotation.Checks;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.handlers.RegistryToggleState;

public abstract class AbstractBrowserView extends BasicBrowserView implements
		PropertyChangeListener, IFilterChangedListener, IFilteredBrowserView,
		IElementChangedListener, IPartListener {

	/**
	 * Property names passed to viewer.update, so the viewer refreshes elements as if their "Id"
	 * property changed.
	 */
	private final String[] changedProperties = { "Id" };
	private BrowserDragSourceAdapter dragSourceAdapter;

	/**
	 * List to track the currently cut elements.
	 */
	private final List<ModelElementTO> cutElements = new ArrayList<>();

	/** Current filter of this browser view */
	protected BrowserViewFilter viewFilter;

	/**
	 * Browser view content to show filtered stuff; will be created at
	 * {@link #createPartControl(Composite)}.
	 */
	protected Set<ElementKind> filter;

	public AbstractBrowserView() {
		super();

		// Registered in the constructor, before any control exists; notifications arriving before
		// createPartControl leave the still-null viewer alone.
		ElementChangedNotifier.addElementChangedListener(this);
		CutPasteNotifyListener.addPropertyChangeListener(this);
		FilterChangedNotifier.addFilterChangedListener(this);

	}

	@Override
	public void dispose() {
		FilterChangedNotifier.removeFilterChangedListener(this);
		ElementChangedNotifier.removeElementChangedListener(this);
		CutPasteNotifyListener.removePropertyChangeListener(this);

		getSite().getPage().removePartListener(this);

		super.dispose();
	}

	protected abstract String getViewId();

	protected abstract String getToggleFilterCommandID();

	public BrowserViewFilter getViewFilter() {
		return viewFilter;
	}

	/**
	 * Create a set of element kinds which should be shown in the view.
	 */
	protected Set<ElementKind> createFilter() {
		return Collections.emptySet();
	}

	@Override
	public void setFilter(final BrowserViewFilter newFilter) {
		// Equal filters return early, so neither the preference store nor the viewer is touched
		// for a repeated selection.
		if (viewFilter.equals(newFilter)) {
			return;
		}
		this.viewFilter = newFilter;
		// The name is stored under the view site id, which getSelectedFilterFromStore reads back
		// on the next createPartControl.
		BrowserPlugin.getDefault().getPreferenceStore()
				.setValue(getViewSite().getId(), viewFilter.getFilterName());
		if (isFilterActive()) {
			refilter();
		}
	}

	@Override
	public void activateFilter() {
		// An unnamed current filter is first replaced by the stored one; if that is also unnamed,
		// the user is told and the toggle is switched off so its state matches the unfiltered
		// viewer.
		if (viewFilter.getFilterName().equals("")) {
			viewFilter = getSelectedFilterFromStore();
			if (viewFilter == null || viewFilter.getFilterName().equals("")) {
				MessageDialog.openInformation(getViewSite().getShell(),
						"No filter selected", "Please select a filter.");
				deactivateToggleFilter();
				return;
			}
		}
		viewer.addFilter(viewFilter);
	}

	@Override
	public void deactivateFilter() {
		viewer.resetFilters();
	}

	@Override
	public void filterChanged(final String name) {
		if (viewFilter == null) {
			return;
		}
		// Only a change to the filter this view uses matters; the edited version is reloaded by
		// name from FilterPersister, and the old instance stays if no saved filter has that name.
		if (viewFilter.getFilterName().equals(name)) {
			final List<BrowserViewFilter> allFilters = FilterPersister
					.loadFromFile();
			for (BrowserViewFilter f : allFilters) {
				if (f.getFilterName().equals(viewFilter.getFilterName())) {
					viewFilter = f;
					break;
				}
			}

			if (isFilterActive()) {
				refilter();
			}
			return;
		}
	}

	@Override
	public void filterRemoved(final String name) {
		// Resetting the viewer and switching off the toggle happen before viewFilter is replaced
		// by a fresh BrowserViewFilter, so the view drops the removed filter.
		if (viewFilter != null && viewFilter.getFilterName().equals(name)) {
			this.deactivateFilter();
			if (isFilterActive()) {
				deactivateToggleFilter();
			}
			viewFilter = new BrowserViewFilter();
		}
	}

	private void refilter() {
		// Runs later on the UI thread, so it can be called from listener callbacks on any thread.
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			TreeViewer tViewer = viewer;
			try {
				// Redraw is off while filters are reset and set, so the tree paints once; the
				// finally block turns redraw back on even if setting the filter throws.
				tViewer.getControl().setRedraw(false);
				tViewer.resetFilters();
				tViewer.setFilters(new ViewerFilter[] { viewFilter });
			} finally {
				tViewer.getControl().setRedraw(true);
			}
		});
	}

	/**
	 * @return <code>true</code> if this browser view is filtered at the
	 *         moment, <code>false</code> otherwise.
	 */
	private boolean isFilterActive() {
		// The filter counts as active only when the subclass's toggle command has a toggle state
		// whose value is true.
		final Command command = getCommand(getToggleFilterCommandID());
		return isToggleActived(command);
	}

	/**
	 * Switches off the toggle state of the filter command.
	 */
	public void deactivateToggleFilter() {
		Command command = getCommand(getToggleFilterCommandID());
		if (command != null) {
			// Without a registered toggle state nothing changes.
			State state = command.getState(RegistryToggleState.STATE_ID);
			if (state != null)
				state.setValue(false);
		}
	}

	/**
	 * @return the context id of this view, or null for no context.
	 */
	protected String getContextId() {
		return null;
	}

	@Override
	public void createPartControl(final Composite parent) {
		// Context support
		IContextService contextService = Checks.requireNonNull(
				getSite().getService(IContextService.class));
		ContextUtil.activateBranch(contextService, getContextId());

		// Filter creation
		filter = createFilter();

		super.createPartControl(parent);
		viewer.setComparator(new BrowserViewComparator());
		viewFilter = getSelectedFilterFromStore();

		/** If filter enabled (TableFilter Button is pressed), activate filter */
		if (isFilterActive()) {
			// A toggle left on while the stored filter has no name means that filter no longer
			// exists, so the toggle is switched off instead of adding it.
			if (!viewFilter.getFilterName().equals("")) {
				viewer.addFilter(viewFilter);
			} // else filter was deleted
			else {
				deactivateToggleFilter();
			}
		}

		IWorkbenchPage page = getSite().getPage();
		// Also creates dragSourceAdapter, which tryLinkWithEditor reads; the part listener is
		// added only after that.
		createDragAndDropSupport();
		page.addPartListener(this);
	}

	@Override
	protected IContentProvider getContentProvider() {
		// Builds the content provider from the kinds chosen by createFilter.
		return new BrowserWorkbenchAdapterContentProvider(filter, true);
	}

	/**
	 * Drags carry only the local selection; drops accept the local selection or files from
	 * outside, with copy, move, link or the default operation.
	 */
	protected void createDragAndDropSupport() {

		/* DRAGGING */
		int dragOperations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
		Transfer[] dragTransfer = new Transfer[] {
				LocalSelectionTransfer.getTransfer() };
		dragSourceAdapter = new BrowserDragSourceAdapter(getViewer());

		viewer.addDragSupport(dragOperations, dragTransfer, dragSourceAdapter);

		/* DROPPING */
		int dropOperations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK
				| DND.DROP_DEFAULT;
		Transfer[] dropTransfer = new Transfer[] {
				LocalSelectionTransfer.getTransfer(),
				FileTransfer.getInstance() };
		DropTargetAdapter dropAdapter = new BrowserDropTargetAdapter(viewer);
		viewer.addDropSupport(dropOperations, dropTransfer, dropAdapter);

	}

	private boolean isLinkWithEditor() {
		String commandId = getLinkWithEditorCommandId();
		if (commandId == null)
			return false;

		Command command = getCommand(commandId);
		return isToggleActived(command);
	}

	/**
	 * A missing command, state or value each give false, so an unregistered command reads as
	 * switched off.
	 */
	protected boolean isToggleActived(final Command command) {
		if (command == null) {
			return false;
		}
		// retrieve the named state of the toggled property
		final State state = command.getState(RegistryToggleState.STATE_ID);

		if (state == null) {
			return false;
		}

		// retrieve the value of the toggle property
		final Boolean isToggled = (Boolean) state.getValue();

		if (isToggled == null) {
			return false;
		}

		return isToggled;
	}

	protected Command getCommand(final String commandId) {
		// Throws if the workbench has no command service instead of returning null.
		final ICommandService service = Checks.requireNonNull(
				PlatformUI.getWorkbench().getService(ICommandService.class));

		return service.getCommand(commandId);
	}

	protected abstract String getLinkWithEditorCommandId();

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {

		/*
		 * Mark the newly cut elements.
		 */
		if (evt.getPropertyName().equals("cutPropertyChanged")) {

			// If the event source is not a collection, entities stays empty, so the code below
			// only unmarks the previous cut and clears the list.
			List<ModelElementTO> entities = new ArrayList<>();
			if (evt.getSource() != null
					&& evt.getSource() instanceof Collection) {
				Collection<?> cutCollection = (Collection<?>) evt.getSource();

				for (Object o : cutCollection) {
					if (o instanceof ModelElementTO) {
						entities.add((ModelElementTO) o);
					}
				}
			}

			// Newly cut elements are refreshed first, then the previous ones, and only then is the
			// list replaced; for a cut of {A, B} followed by a cut of {C}, C is updated, then A
			// and B, and cutElements becomes {C}.
			if (viewer != null)
				viewer.update(entities.toArray(), changedProperties);

			/*
			 * Reset the previously cut elements.
			 */
			if (viewer != null)
				viewer.update(cutElements.toArray(), changedProperties);
			cutElements.clear();
			cutElements.addAll(entities);

		}
		/*
		 * Or on escape.
		 */
		else if (evt.getPropertyName().equals("cutPropertyChangedEsc")) {
			// Escape cancels the cut: the marked elements are refreshed and forgotten.
			if (viewer != null)
				viewer.update(cutElements.toArray(), changedProperties);
			cutElements.clear();
		}

	}

	@Override
	public void expandAndSelect(final Object newObject) {
		// Non-model objects are ignored, so only ModelElementTO instances reach the superclass
		// expand and select.
		if (!(newObject instanceof ModelElementTO)) {
			return;
		}

		super.expandAndSelect(newObject);
	}

	@Override
	public void elementCreated(final ElementChangedEvent event) {
		// Each element change event is forwarded to the matching superclass viewer call with the
		// event's container and affected element.
		callViewerObjectCreatedAndExpand(event.getContainer(),
				event.getAffectedElement());
	}

	@Override
	public void elementDeleted(final ElementChangedEvent event) {
		callViewerObjectDisposed(event.getContainer(),
				event.getAffectedElement());
	}

	@Override
	public void elementModified(final ElementChangedEvent event) {
		callViewerValuesChanged(event.getAffectedElement());
	}

	@Override
	public void elementContentsModified(final ElementChangedEvent event) {
		callViewerContentsChanged(event.getAffectedElement());
	}

	@Override
	public void expandAll() {
		// intentionally does nothing
	}

	private BrowserViewFilter getSelectedFilterFromStore() {
		// Looks up the name saved for this view id and takes the first persisted filter with that
		// name, or a new BrowserViewFilter if none matches.
		final String filterName = BrowserPlugin.getDefault()
				.getPreferenceStore().getString(getViewSite().getId());
		BrowserViewFilter vFilter = new BrowserViewFilter();
		List<BrowserViewFilter> allFilters = FilterPersister.loadFromFile();

		for (BrowserViewFilter f : allFilters) {
			if (f.getFilterName().equals(filterName)) {
				vFilter = f;
				break;
			}
		}
		return vFilter;
	}

	@Override
	public void partActivated(final IWorkbenchPart part) {
		// Passing null makes tryLinkWithEditor take the element from the editor itself.
		tryLinkWithEditor(part, null);
	}

	@Override
	public void partBroughtToTop(final IWorkbenchPart part) {
		tryLinkWithEditor(part, null);
	}

	@Override
	public void partClosed(final IWorkbenchPart part) {
	}

	@Override
	public void partDeactivated(final IWorkbenchPart part) {
	}

	@Override
	public void partOpened(final IWorkbenchPart part) {
	}

	/**
	 * Tries everything to link to an editor.
	 * 
	 * @param part
	 *            workbench part to link to
	 * @param elm
	 *            element to link to
	 */
	protected void tryLinkWithEditor(final IWorkbenchPart part,
			final ModelElementTO elm) {
		// Linking is skipped when the link toggle is off, the part is not a linked editor, or a
		// drag from this view is in progress, so a drag is not disturbed by a selection change.
		if (!isLinkWithEditor()) {
			return;
		}

		if (!(part instanceof ILinkedEditor)) {
			// we're fine, avoid nullpointer at the end of this method
			return;
		}

		if (dragSourceAdapter.isInDrag()) {
			return;
		}
		// simple ModelElementTO of linkedElement
		ModelElementTO linkedElementTO = null;
		if (elm != null) {
			linkedElementTO = elm;
		} else {
			linkedElementTO = ((ILinkedEditor) part).getLinkedElement();
		}

		if (linkedElementTO != null) {
			// simple element by ID
			if (createFilter().contains(linkedElementTO.getType())) {
				StructuredSelection selection = new StructuredSelection(
						new ModelElementTO[] { linkedElementTO });
				getViewer().setSelection(selection, true);
				return;
			} else {
				// translation needed

				BrowserElementTO bTO = null;
				// Diagram objects are not shown directly, so a browser object for the owner is
				// built from the diagram's parent type; parent types not listed leave the
				// selection unchanged.
				if (linkedElementTO instanceof SDSequenceDiagramCTO) {
					SDSequenceDiagramCTO s = (SDSequenceDiagramCTO) linkedElementTO;

					switch (s.getParentType()) {
					case OPERATION_IMPLEMENTATION:
						bTO = BrowserFactoryImpl.eINSTANCE
								.createClassOperationBrowserTO();
						break;
					case LEGACY_ADMIN_CASE:
						bTO = BrowserFactoryImpl.eINSTANCE
								.createLegacyAdminCaseBrowserTO();
						break;
					case LEGACY_TEST_CASE:
						bTO = BrowserFactoryImpl.eINSTANCE
								.createLegacyTestCaseBrowserTO();
						break;
					case TEST_SEQUENCE:
						bTO = BrowserFactoryImpl.eINSTANCE
								.createTestSequenceBrowserTO();
						break;
					case ADMIN_CASE:
						bTO = BrowserFactoryImpl.eINSTANCE
								.createAdminCaseBrowserTO();
						break;
					case TEST_CASE:
						bTO = BrowserFactoryImpl.eINSTANCE
								.createTestCaseBrowserTO();
						break;
					default:
						return;
					}

					// remove "_sd" from id
					bTO.setId(linkedElementTO.getId().substring(0,
							linkedElementTO.getId().length() - "_sd".length()));
				} else if (linkedElementTO instanceof ADActivityDiagramCTO) {
					bTO = BrowserFactoryImpl.eINSTANCE
							.createTestActivityBrowserTO();

					// remove "_ad" from id
					bTO.setId(linkedElementTO.getId().substring(0,
							linkedElementTO.getId().length() - "_ad".length()));

				} else {
					return;
				}

				// The translated object is selected only when its type is one this view shows.
				if (createFilter().contains(bTO.getType())) {

					StructuredSelection selection = new StructuredSelection(bTO);
					getViewer().setSelection(selection, true);
				}
			}
		}
	}

	@Override
	public void elementDetailsModified(final ElementChangedEvent event) {
		// unused method
	}

	@Override
	public void elementOverlayChanged(final ElementsChangedEvent event) {
		if (viewer == null) {
			return;
		}

		// Expects the viewer's label provider to be a DecoratingLabelProvider wrapping a
		// BrowserWorkbenchAdapterLabelProvider.
		DecoratingLabelProvider prov = (DecoratingLabelProvider) viewer
				.getLabelProvider();
		BrowserWorkbenchAdapterLabelProvider v = (BrowserWorkbenchAdapterLabelProvider) prov
				.getLabelProvider();

		Collection<ModelElementTO> elements = event.getAffectedElements();
		// A null element collection is passed on as null instead of an empty array.
		if (elements != null) {
			v.refresh(elements.toArray());
		} else {
			v.refresh(null);
		}

	}

}
