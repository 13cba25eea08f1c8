/*
 * Edits the user's named browser filters in a dialog and writes them back when OK is pressed. The
 * filter list is loaded once from FilterPersister. Picking an entry in the left list calls
 * setFilterSelection, which points the shared selectedFilter field at that object and copies its
 * settings into the package tree and the entity, test-case-state and closed-project checkboxes.
 * Each widget listener then edits selectedFilter's collections and flags in place, and does
 * nothing while no filter is selected. okPressed compares the edited list with a fresh load of the
 * persisted one, saves the list, then fires changed and removed events through
 * FilterChangedNotifier.
 */
package de.vw.exam.client.common.browser.filter;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.LibraryBrowserTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.browser.TestLogicBrowserTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class BrowserFilterDialog extends TrayDialog {

    /**
     * Tree of packages, test logics and libraries whose check marks show the uuids held in the
     * selected filter's package list.
     */
    private CheckboxTreeViewer tViewer;
    private ListViewer lFilterViewer;
    protected BrowserViewFilter selectedFilter;
    /**
     * Working list edited by the dialog; the list viewer shows this very list, so every add or
     * remove must be followed by a viewer refresh to appear.
     */
    private List<BrowserViewFilter> filters = FilterPersister.loadFromFile();
    public final static String ROOT_PKG = "@root@";
    /**
     * Maps each element kind offered in the entities section to its checkbox, so
     * setFilterSelection can set the boxes from a filter's type set.
     */
    private Map<ElementKind, Button> excludedEntityButtons;
    private Button checkFilterClosedProjects;
    private HashMap<TestCaseState, Button> excludedTestCaseStates;
    /**
     * Snapshot of the loaded list; okPressed replaces it with a fresh load before comparing, so
     * this initial copy is not what the comparison uses.
     */
    private List<BrowserViewFilter> oldFilters = new ArrayList<BrowserViewFilter>(filters);
    public BrowserFilterDialog(Shell parentShell) {
        super(parentShell);
        // Adds maximize and resize to the inherited shell style so the wide multi-column layout
        // can be enlarged.
        int shellStyle = getShellStyle();
        setShellStyle(shellStyle | SWT.MAX | SWT.RESIZE);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        GridLayout gridLayout = new GridLayout(3, false);
        // occupy a 3x2 field for filter definition
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 2);
        gridData.horizontalIndent = 20;
        // The container takes a 3x2 cell of its parent's grid and lays out its own sections in
        // three columns.
        container.setLayoutData(gridData);
        container.setLayout(gridLayout);
        
        // A. new or remove filters, select default filter
        createUserFiltersSection(container);

        // now B (top/right)
        createExcludedPackagesColumn(container);

        // C (bottom/right)
        createExcludedEntitesColumn(container);

        // C+ (middle/right)
        createExcludedTestCaseStatesPart(container);
        
        // D (right)
        createOptionsSection(container);

        // auto select default filter
        if (!filters.isEmpty()) {
        	// Must run after all sections are built: selecting fires the list listener, which
        	// calls setFilterSelection, and that method touches the tree, both checkbox maps and
        	// the closed-projects box, which are null until their sections exist. The default is
        	// the first element of the loaded list, which need not be the top row, since the
        	// viewer sorts by label.
        	lFilterViewer.setSelection(new StructuredSelection(filters.get(0)));
        }

        // add help button
        RCPTools.setExamHelp(container, this);

        return container;
    }

    /**
     * create section A
     * @param container
     */
	private void createUserFiltersSection(Composite container) {
		Group userFilters = new Group(container, SWT.NONE);
		userFilters.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3));
        userFilters.setText("User Filters");
        userFilters.setLayout(new GridLayout(2, false));

        lFilterViewer = new ListViewer(userFilters, SWT.BORDER);
        
        // set size
        GridData gd2 = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd2.widthHint = 250;
        gd2.heightHint = 300;
        lFilterViewer.getControl().setLayoutData(gd2);
        lFilterViewer.setContentProvider(new ArrayContentProvider());
        // The viewer holds the filters list itself rather than a copy of its contents, so list
        // changes show after refresh.
        lFilterViewer.setInput(filters);
        // An empty selection yields a null first element, which setFilterSelection accepts and
        // treats as no selection.
        lFilterViewer.addSelectionChangedListener(event -> {
            IStructuredSelection selection = (IStructuredSelection) event.getSelection();
            setFilterSelection((BrowserViewFilter) selection.getFirstElement());
        });
        lFilterViewer.setLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                return ((BrowserViewFilter) element).getFilterName();
            }
        });
        // A plain ViewerComparator orders entries by their label text, here the filter name.
        lFilterViewer.setComparator(new ViewerComparator());

        Composite comp = new Composite(userFilters, SWT.NONE);
        comp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        comp.setLayout(new GridLayout());

        Button newButton = new Button(comp, SWT.PUSH);
        newButton.setText("New");
        newButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        newButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                addNewFilter();
            }
        });

        Button removeButton = new Button(comp, SWT.PUSH);
        removeButton.setText("Remove");
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        removeButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                removeFilter();
            }
        });
	}

    /**
     * Collects names in list order so filterNameCheck can test for duplicates; List.contains
     * compares them exactly, so names differing only in case count as distinct.
     */
    private List<String> filterListToNameList() {
        List<String> filterNames = new ArrayList<String>();
        for (BrowserViewFilter filter : filters) {
            filterNames.add(filter.getFilterName());
        }
        return filterNames;
    }

/**
    * Called, when the list selection in the left column changes.
    * Reconfigure the right hand columns to visualize the selected filter.
    * @param selFilter
    */
    protected void setFilterSelection(BrowserViewFilter selFilter) {
        selectedFilter = selFilter;
        // With no selection the widgets keep their last state, but every listener returns early
        // because selectedFilter is null.
        if (selectedFilter == null) {
            return;
        }

        // Every control is cleared first so that settings of the previously shown filter cannot
        // remain checked for this one.
        checkFilterClosedProjects.setSelection(false);

        for (Button button : excludedEntityButtons.values()) {
            button.setSelection(false);
        }

        for (Button button : excludedTestCaseStates.values()) {
            button.setSelection(false);
        }

        // Unchecks all nodes and refreshes so the check state provider is asked again for each
        // node against the new filter's package list; collapsing drops the expansion left from the
        // previous filter.
        tViewer.setCheckedElements(new Object[0]);
        tViewer.collapseAll();
        tViewer.refresh();

        // setup checkboxes

        // option "exclude closed" projects
        checkFilterClosedProjects.setSelection(selectedFilter.isHideClosedProjects());

        // excluded entity types
        for (ElementKind key : excludedEntityButtons.keySet()) {
            // Only kinds that have a button get checked; kinds in the filter's type set without a
            // button stay in the set but are not shown.
            if (selectedFilter.getTypeFilter().contains(key)) {
                Button button = excludedEntityButtons.get(key);
                button.setSelection(true);
            }
        }

        // excluded test case states
        for (TestCaseState key : excludedTestCaseStates.keySet()) {
            if (selectedFilter.getTestCaseStateFilter().contains(key)) {
                Button button = excludedTestCaseStates.get(key);
                button.setSelection(true);
            }
        }

    }

    /**
     * create section B (top/right)
     * @param container
     */
	private void createExcludedPackagesColumn(Composite container) {
		Group packagesGroup = new Group(container, SWT.NONE);
		packagesGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		packagesGroup.setText("Excluded Packages");
		packagesGroup.setLayout(new GridLayout());

		// SWT.CHECK gives each tree item a checkbox; toggling it arrives as a selection event with
		// detail CHECK, handled by the listener below.
		tViewer = new CheckboxTreeViewer(packagesGroup, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.CHECK | SWT.MULTI);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);	

		gd.widthHint = 400;
		gd.heightHint = 300;
		tViewer.getTree().setLayoutData(gd);

		// content provider to show only testlogics, libs and packages
		final Set<ElementKind> f = new HashSet<ElementKind>();
		f.add(ElementKind.TEST_LOGIC);
		f.add(ElementKind.LIBRARY);
		f.add(ElementKind.PACKAGE);
		// The set limits the tree's content to test logics, libraries and packages.
		tViewer.setContentProvider(new BrowserWorkbenchAdapterContentProvider(f, true));
		tViewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());

		tViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		tViewer.setComparator(new BrowserViewComparator());

		// is used to mark checked elements
		tViewer.setCheckStateProvider(new ICheckStateProvider() {

			@Override
			public boolean isGrayed(Object element) {
				return false;
			}

			@Override
			public boolean isChecked(Object element) {
				// Asked for each node as it is shown; every node is unchecked while no filter is
				// selected.
				if (selectedFilter == null) {
					return false;
				}

				// Only these three kinds can be excluded; a node is checked when its uuid appears
				// in the selected filter's package list.
				if (element instanceof PackageBrowserTO || element instanceof TestLogicBrowserTO || element instanceof LibraryBrowserTO) {
					BrowserElementTO selectedPkg = (BrowserElementTO) element;
					if (selectedFilter.getPkgFilter().contains(selectedPkg.getUuid())) { return true; }
				}

				return false;
			}
		});

		// add selection listener
		tViewer.getTree().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Plain row selections are ignored; only clicks on a checkbox change the filter.
				if (e.detail != SWT.CHECK) { return; }
				
				if (selectedFilter == null) { return; }
				
				Object obj = e.item.getData();
				List<String> pkgFilter = selectedFilter.getPkgFilter();
				BrowserElementTO selectedPkg = null;

				if (obj instanceof PackageBrowserTO || obj instanceof TestLogicBrowserTO || obj instanceof LibraryBrowserTO) {
					selectedPkg = (BrowserElementTO) obj;
					// Toggles by uuid: List.remove returns false when the uuid was absent, and
					// only then is it added. Clicking an unlisted package adds its uuid, and
					// clicking it again removes it, while SWT flips the visible check mark itself.
					if (!pkgFilter.remove(selectedPkg.getUuid())) {
						pkgFilter.add(selectedPkg.getUuid());
					}
				}
			}
		});
	}

    /**
     * create section C+ (middle/right)
     * @param container
     */
    private void createExcludedTestCaseStatesPart(Composite container) {
        // Must be filled before setFilterSelection runs, since that method iterates this map.
        excludedTestCaseStates = new HashMap<>();
        Group exclTestCaseStates = new Group(container, SWT.NONE);
        exclTestCaseStates.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        exclTestCaseStates.setText("Excluded TestCaseStates");
        exclTestCaseStates.setLayout(new GridLayout());

        // Only these seven states are offered; any other states in a filter's set are left
        // untouched.
        List<TestCaseState> tcsForFiltering = new ArrayList<>();
        tcsForFiltering.add(TestCaseState.IMPLEMENTED);
        tcsForFiltering.add(TestCaseState.INVALID);
        tcsForFiltering.add(TestCaseState.NOT_YET_IMPLEMENTED);
        tcsForFiltering.add(TestCaseState.NOT_YET_SPECIFIED);
        tcsForFiltering.add(TestCaseState.PRODUCTIVE);
        tcsForFiltering.add(TestCaseState.REVIEWED);
        tcsForFiltering.add(TestCaseState.SPECIFIED);

        for (final TestCaseState tcs : tcsForFiltering) {
            Button button = new Button(exclTestCaseStates, SWT.CHECK);
            button.setText(EnumPresentation.getLabel(tcs));
            excludedTestCaseStates.put(tcs, button);
            button.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    if (selectedFilter == null) { return; }

                    Set<TestCaseState> tcsf = selectedFilter.getTestCaseStateFilter();
                    // Flips membership instead of reading the box, which relies on box and set
                    // agreeing, as setFilterSelection makes them when a filter is shown.
                    if (tcsf.contains(tcs)) {
                        tcsf.remove(tcs);
                    } else {
                        tcsf.add(tcs);
                    }
                }
            });
        }
    }

    /**
     * create section D (right)
     * @param container
     */
	private void createOptionsSection(Composite container) {
		Group optionsGroup = new Group(container, SWT.NONE);
		optionsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        optionsGroup.setText("Options");
        optionsGroup.setLayout(new GridLayout());

        checkFilterClosedProjects = new Button(optionsGroup, SWT.CHECK);
        checkFilterClosedProjects.setText("Filter closed projects");
        // selectedFilter is null during createDialogArea unless set beforehand, so the box
        // normally starts unchecked and setFilterSelection sets it later.
        if (selectedFilter != null) {
            checkFilterClosedProjects.setSelection(selectedFilter.isHideClosedProjects());
        }
        checkFilterClosedProjects.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (selectedFilter == null) { return; }

                // Flips the flag instead of reading the box, in the same way as the
                // test-case-state boxes.
                if (selectedFilter.isHideClosedProjects()) {
                    selectedFilter.setHideClosedProjects(false);
                } else {
                    selectedFilter.setHideClosedProjects(true);
                }
            }
        });
	}

    /*************************************
     * create and add new filter
    ***********************************/
	protected void addNewFilter() {
		String newFilterName = filterNameInput();
		// Asks again until a name passes filterNameCheck; getValue returns null when the input
		// dialog is cancelled, which ends the loop and adds nothing.
		while (newFilterName != null) {
			if (filterNameCheck(newFilterName)) {
				break;
			} else {
				newFilterName = filterNameInput();
			}
		}
		if (newFilterName != null) {
			BrowserViewFilter newFilter = new BrowserViewFilter();
			newFilter.setFilterName(newFilterName);
			// The new filter starts with BrowserViewFilter's default settings and is written out
			// only if OK is pressed.
			filters.add(newFilter);
			lFilterViewer.refresh();
			
			// select newly added filter
			selectedFilter = newFilter;
			// Selecting it fires the list listener, so setFilterSelection resets the right-hand
			// controls to the new filter's default settings.
			lFilterViewer.setSelection(new StructuredSelection(selectedFilter));
		}
	}

    private boolean filterNameCheck(String newFilterName) {
        // An empty name is rejected with the same message as a duplicate one.
        if (filterListToNameList().contains(newFilterName) || newFilterName.equals("")) {
            String message = "This filter name already exists. Please enter a unique filter name.";
            String title = "Filter already exists";
            MessageDialog.openInformation(getParentShell(), title, message);
            return false;
        }
        return true;
    }

    private String filterNameInput() {
        InputDialog nameInputDialog = new InputDialog(getShell(), "New Filter", "Name: ", "", null);
        // A JFace dialog blocks on open by default, so the value is read only after the user
        // closes the input dialog.
        nameInputDialog.open();
        return nameInputDialog.getValue();
    }

    /*************************************
     * remove filter
     ***********************************/
    protected void removeFilter() {
        // Removal only edits the working list; nothing is written to the file until OK.
        if (selectedFilter != null) {
            filters.remove(selectedFilter);
        }
        lFilterViewer.refresh();
    }

    /*****************************
     * create second column of checkboxes
     *******************************/
    private void createExcludedEntitesColumn(Composite container) {
        Group entityGroup = new Group(container, SWT.NONE);
        entityGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 2));
        entityGroup.setText("Excluded Entities");
        entityGroup.setLayout(new GridLayout());

        ScrolledComposite entityScroll = new ScrolledComposite(entityGroup, SWT.V_SCROLL | SWT.H_SCROLL);
        entityScroll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
        entityScroll.setAlwaysShowScrollBars(false);
        entityScroll.setExpandHorizontal(true);
        // The content keeps its own computed height and scrolls vertically instead of being
        // stretched to the viewport.
        entityScroll.setExpandVertical(false);
        Composite entityComp = new Composite(entityScroll, SWT.NONE);
        entityComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
        entityComp.setLayout(new GridLayout());
        entityScroll.setContent(entityComp);

        // The offered kinds come from TreeNodeFilterHelper, and a checkbox is made and mapped for
        // each one.
        Collection<ElementKind> elemKindsForFilter = TreeNodeFilterHelper.getEntityTypes();
        excludedEntityButtons = new HashMap<ElementKind, Button>();
        for (final ElementKind elemKind : elemKindsForFilter) {
            final Button button = new Button(entityComp, SWT.CHECK);
            excludedEntityButtons.put(elemKind, button);
            if (selectedFilter != null) {
                if (selectedFilter.getTypeFilter().contains(elemKind)) {
                    button.setSelection(true);
                }
            }
            button.setText(EnumPresentation.getLabel(elemKind));
            button.setImage(getImage(elemKind));
            button.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    if (selectedFilter == null) { return; }

                    Set<ElementKind> typeFilter = selectedFilter.getTypeFilter();
                    // Unlike the other checkboxes, this reads the box's new state, so the set
                    // always follows the visible check mark.
                    if (button.getSelection()) {
                        typeFilter.add(elemKind);
                    } else {
                        typeFilter.remove(elemKind);
                    }
                }
            });
            button.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
        }
        // With vertical expansion off, the scrolled content is not sized automatically, so it is
        // given its preferred size once all buttons exist.
        entityComp.setSize(entityComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Filter Options");
    }

    public List<BrowserViewFilter> getFilters() {
        return filters;
    }

    @Override
    protected void okPressed() {
        Map<String, BrowserViewFilter> changedFilters = new HashMap<String, BrowserViewFilter>();
        List<BrowserViewFilter> removedFilters = new ArrayList<>();

        // Compares against what is on disk now, not the list loaded when the dialog opened.
        oldFilters = FilterPersister.loadFromFile();
        for (BrowserViewFilter newFilter: filters) {
	        // contains uses BrowserViewFilter.equals, so a filter counts as new when no persisted
	        // filter equals it; otherwise a persisted filter with the same name that is not equal
	        // to it marks it changed.
	        if (oldFilters.contains(newFilter)) {
		        for (BrowserViewFilter oldFilter: oldFilters) {
			        if (oldFilter.getFilterName().equals(newFilter.getFilterName())) {
				        if (!oldFilter.equals(newFilter)) {
				        	changedFilters.put(newFilter.getFilterName(), newFilter);
				        }
			        }
		        }
	        } else { // filter is completely new
		        changedFilters.put(newFilter.getFilterName(), newFilter);
	        }
        }
        
        // Suppose equals reports edited filter A as different from stored A: the first loop marks
        // A changed, and the name check here keeps A from also being reported removed. A persisted
        // filter B that is gone from the list, and whose name is not among the changed ones, is
        // reported removed.
        for (BrowserViewFilter oldFilter: oldFilters) {
        	if (!filters.contains(oldFilter)) {
        		if (!changedFilters.containsKey(oldFilter.getFilterName())) {
        			removedFilters.add(oldFilter);
        		}
        	}
        }
        
        // save all selected filters
        FilterPersister.saveToFile(getFilters());
        
        // if something has changed notify filterchangedevent
        for (BrowserViewFilter changedFilter: changedFilters.values()) {
        	// Events go out only after saving, so listeners that reload from FilterPersister, such
        	// as the dirty-flagged filter menu items, see the new state.
        	FilterChangedNotifier.filterChanged(changedFilter.getFilterName());
        }
        
        for (BrowserViewFilter removedFilter: removedFilters) {
        	FilterChangedNotifier.filterRemoved(removedFilter.getFilterName());
        }

        // The dialog closes only after the save and all notifications have finished.
        super.okPressed();
    }

    /**
     * Resolves the element kind's icon through EnumPresentation and ImageHelper for the entity
     * checkboxes.
     */
    private static Image getImage(ElementKind kind) {
        ExamImageDescriptor imageDescriptor = EnumPresentation.getIcon(kind);
        return ImageHelper.getImage(imageDescriptor);
    }

}
