/*
 * Reads the saved browser filters from a serialized object stream for a project file. A single
 * serialized BrowserViewFilter is accepted as well and wrapped in a one-element list, getting an
 * empty test-case-state set and the name "filter1" where those fields are null. Anything else is
 * cast to the list type unchecked.
 */
package de.vw.exam.client.common.browser.filter;

import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.utilities.util.project.FileObjectLoader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IProject;

public class FilterLoader extends FileObjectLoader<List<BrowserViewFilter>> {

    public FilterLoader(IProject project, String fileName) {
        super(project, fileName);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<BrowserViewFilter> readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        // A missing stream or a null stored object yields null rather than an empty list.
        if (ois == null) { return null; }
        final Object readObject = ois.readObject();
        if (readObject == null) { return null; }
        if (readObject instanceof BrowserViewFilter) {
            List<BrowserViewFilter> oneFilter = new ArrayList<>();
            // default values of filter
            if (((BrowserViewFilter)readObject).getTestCaseStateFilter() == null) {
                ((BrowserViewFilter)readObject).setTestCaseStateFilter(new HashSet<>());
            }
            if (((BrowserViewFilter)readObject).getFilterName() == null) {
                ((BrowserViewFilter)readObject).setFilterName("filter1");
            }
            oneFilter.add((BrowserViewFilter) readObject);
            return oneFilter;
        }
        // Elements of a stored list get no default values filled in.
        return (List<BrowserViewFilter>) readObject;
    }
}
