package de.vw.exam.client.common.ui.browser;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.LegacyTestCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.TestCaseBrowserTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A named filter of the browsers, stored with the model project. It hides the elements of the
 * excluded kinds, the excluded packages, test logics and libraries (known by uuid, and so all
 * below them), the test cases in the excluded states and, if asked, the closed projects.
 */
public class BrowserViewFilter extends ViewerFilter implements Serializable {

	/**
	 * Must stay at this value while stored filters still have to read back.
	 */
	private static final long serialVersionUID = 1L;

	/** Empty for a filter that is not chosen yet. */
	private String filterName = "";

	private Set<ElementKind> typeFilter = new HashSet<>();

	private List<String> pkgFilter = new ArrayList<>();

	private Set<TestCaseState> testCaseStateFilter = new HashSet<>();

	private boolean hideClosedProjects;

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// Projects are judged only by the closed flag; the kind, uuid and state filters never hide
		// them.
		if (element instanceof IProject) {
			return !hideClosedProjects || ((IProject) element).isOpen();
		}
		// The kind filter comes first: an element of an excluded kind is hidden whatever else
		// holds.
		if (element instanceof ObjectTO && typeFilter.contains(((ObjectTO) element).getType())) {
			return false;
		}
		// pkgFilter is a list, so contains takes time in its length. Duplicates hide nothing more,
		// but they do count in equals.
		if (element instanceof BrowserElementTO && pkgFilter.contains(((BrowserElementTO) element).getUuid())) {
			return false;
		}
		// Only the two test case types carry a state. Every other element, and a test case without
		// a state, passes.
		TestCaseState state = null;
		if (element instanceof TestCaseBrowserTO) {
			state = ((TestCaseBrowserTO) element).getTestCaseState();
		} else if (element instanceof LegacyTestCaseBrowserTO) {
			state = ((LegacyTestCaseBrowserTO) element).getTestCaseState();
		}
		return state == null || !testCaseStateFilter.contains(state);
	}

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	/**
	 * @return the excluded kinds, to be changed in place
	 */
	public Set<ElementKind> getTypeFilter() {
		return typeFilter;
	}

	/**
	 * @return the uuids of the excluded packages, test logics and libraries, to be changed in place
	 */
	public List<String> getPkgFilter() {
		return pkgFilter;
	}

	/**
	 * @return the excluded test case states, to be changed in place
	 */
	public Set<TestCaseState> getTestCaseStateFilter() {
		return testCaseStateFilter;
	}

	/**
	 * Replaces the set, keeping the one given, so later changes by the caller act on this filter.
	 */
	public void setTestCaseStateFilter(Set<TestCaseState> testCaseStateFilter) {
		this.testCaseStateFilter = testCaseStateFilter;
	}

	public boolean isHideClosedProjects() {
		return hideClosedProjects;
	}

	public void setHideClosedProjects(boolean hideClosedProjects) {
		this.hideClosedProjects = hideClosedProjects;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BrowserViewFilter)) {
			return false;
		}
		BrowserViewFilter other = (BrowserViewFilter) obj;
		// Covers the name and all criteria. Lists compare in order, so the same uuids in another
		// order make a different filter.
		return filterName.equals(other.filterName) && typeFilter.equals(other.typeFilter)
				&& pkgFilter.equals(other.pkgFilter) && testCaseStateFilter.equals(other.testCaseStateFilter)
				&& hideClosedProjects == other.hideClosedProjects;
	}

	@Override
	public int hashCode() {
		// Must use the same fields as equals. The sets and list are changed in place, so a filter
		// changed while held in a hash set is not found again.
		return Objects.hash(filterName, typeFilter, pkgFilter, testCaseStateFilter, hideClosedProjects);
	}
}
