package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

/**
 * A search field with its list of results: each change of the text runs a search job for the
 * element kinds set; picking a result tells the listeners.
 */
public class QuickSearchBar extends Composite {

	private final IWorkbenchPartSite site;

	private final Text text;

	private final org.eclipse.swt.widgets.List resultList;

	private final ListenerList<QuickSearchListener> listeners = new ListenerList<>();

	private Set<ElementKind> elementKinds = EnumSet.noneOf(ElementKind.class);

	private Class<? extends Job> updateResultJob;

	private Job runningJob;

	private List<BrowserObjectTO> results = new ArrayList<>();

	public QuickSearchBar(Composite parent, IWorkbenchPartSite site, int style) {
		super(parent, SWT.NONE);
		this.site = site;
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		// SWT.SEARCH with ICON_CANCEL gives a clear button. Clearing changes the text, so the list
		// is hidden.
		text = new Text(this, style | SWT.SEARCH | SWT.ICON_CANCEL);
		text.setMessage("Quick search");
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Every change of the text starts a new search and cancels the previous one.
		text.addModifyListener(e -> search());
		resultList = new org.eclipse.swt.widgets.List(this, style | SWT.SINGLE | SWT.V_SCROLL);
		GridData listData = new GridData(SWT.FILL, SWT.FILL, true, false);
		// Leaves room for five rows when the list is shown.
		listData.heightHint = 5 * resultList.getItemHeight();
		resultList.setLayoutData(listData);
		// Hidden until a search finds something.
		showList(false);
		resultList.addListener(SWT.Selection, e -> {
			// The index points into results, which showResults replaces together with the list
			// items, so the two stay aligned.
			int index = resultList.getSelectionIndex();
			if (index >= 0) {
				BrowserObjectTO picked = results.get(index);
				listeners.forEach(l -> l.onSelected(picked));
			}
		});
	}

	public void setElementKinds(Set<ElementKind> elementKinds) {
		this.elementKinds = elementKinds;
	}

	/**
	 * @param jobClass the search: a job with a public constructor taking this bar, the text and
	 *            the set of kinds, which hands its results to {@link #showResults(String, List)}
	 */
	public void setUpdateResultJob(Class<? extends Job> jobClass) {
		this.updateResultJob = jobClass;
	}

	public void addQuickSearchListener(QuickSearchListener listener) {
		listeners.add(listener);
	}

	/**
	 * Shows the results of the search for the text, unless the text has changed since; may be
	 * called from any thread.
	 */
	public void showResults(String searchText, List<BrowserObjectTO> found) {
		getDisplay().asyncExec(() -> {
			// A late result for an older text is dropped, and nothing is done once the bar is
			// disposed.
			if (isDisposed() || !searchText.equals(text.getText())) {
				return;
			}
			// Copied, so the job's list can change afterwards without affecting the bar.
			results = new ArrayList<>(found);
			resultList.removeAll();
			for (BrowserObjectTO element : results) {
				resultList.add(element.getName().getDisplayText() + " (" + EnumPresentation.getLabel(element.getType()) + ")");
			}
			showList(!results.isEmpty());
		});
	}

	private void search() {
		if (runningJob != null) {
			// cancel only asks the job to stop. A result that still arrives is dropped by the text
			// check in showResults.
			runningJob.cancel();
		}
		String searchText = text.getText();
		// Empty text or no search class shows no list and starts no job.
		if (searchText.isEmpty() || updateResultJob == null) {
			showList(false);
			return;
		}
		try {
			// The job class needs a public constructor taking exactly (QuickSearchBar, String,
			// Set). Otherwise the error is logged and no search runs.
			runningJob = updateResultJob.getConstructor(QuickSearchBar.class, String.class, Set.class)
					.newInstance(this, searchText, elementKinds);
		} catch (ReflectiveOperationException e) {
			Log.logger(this).error("Cannot create the search " + updateResultJob.getName(), e);
			return;
		}
		// Scheduled through the site's progress service, so the part shows it as busy.
		site.getService(IWorkbenchSiteProgressService.class).schedule(runningJob);
	}

	private void showList(boolean visible) {
		resultList.setVisible(visible);
		((GridData) resultList.getLayoutData()).exclude = !visible;
		getParent().layout(true, true);
	}
}
