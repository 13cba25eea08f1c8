/*
 * Saves and loads the browser view filter list as a named file in the default EXAM project, so the
 * filters persist between sessions. Loading never returns null.
 */
package de.vw.exam.client.common.browser.filter;

import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.project.FileObjectLoader;
import de.vw.exam.client.utilities.util.project.ProjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;

public class FilterPersister {

	/**
	 * Both methods use this name, so a saved list is read back from the same file.
	 */
	private static final String PROJECT_FILTER_FILE_NAME = "projectFilter";
	
	private FilterPersister(){}
	
	public static void saveToFile(List<BrowserViewFilter> filters){
		
		IProject project = ProjectHelperExam.getDefaultEXAMProject();
		ProjectHelper.storeToFile(project, PROJECT_FILTER_FILE_NAME, filters, false);
	}
	
	public static List<BrowserViewFilter> loadFromFile(){
		
		IProject project = ProjectHelperExam.getDefaultEXAMProject();
		FileObjectLoader<List<BrowserViewFilter>> loader = new FilterLoader(project, PROJECT_FILTER_FILE_NAME);
		List<BrowserViewFilter> ret = loader.loadObjectFromFile();
		
		// A null result from the loader becomes an empty, mutable list, so callers can iterate or
		// add without a null check.
		if(ret == null){
			ret = new ArrayList<BrowserViewFilter>();
		}
		return ret;
	}
}
