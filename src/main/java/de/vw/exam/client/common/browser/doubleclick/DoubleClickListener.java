/*
 * Runs configurable commands when an element in the browser tree is double-clicked. The
 * constructor reads every element of the extension point, skips the omitted contributors and
 * elements bound to another view, and keeps a Contribution for each remaining one. It sorts them
 * so that view-specific entries come before general ones. On a double-click, the first selected
 * element is matched against the contributions in that order. The first match whose command is
 * enabled is executed, and its target perspective is shown.
 */
package de.vw.exam.client.common.browser.doubleclick;

import de.vw.exam.client.common.core.InsufficientRightsException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Allows dynamic contributions to a double click method from the exam browser.
 * The allowed contributions are configured in the plugin.xml file with the extension: de.vw.exam.client.doubleclickcontributor
 *
 */
public class DoubleClickListener implements IDoubleClickListener {

    private final Viewer viewer;
    private final IWorkbenchPage page;
    private final IWorkbenchPartSite site;

    private static final String EXTENSION_POINT = "de.vw.exam.client.doubleclickcontributor";
    private static final String ENTITY = "entity";
    private static final String TARGET_PERSPECTIVE = "targetPerspectiveID";
    private static final String SOURCE_VIEW = "sourceViewID";

    private static final String COMMANDID = "commandId";

    private final List<Contribution> contributions = new ArrayList<Contribution>();

	/**
     * Initializes the contributor instances using the extension point.
     * @param omittedContributors contributors whose configuration is skipped
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
	public DoubleClickListener(final Viewer viewer, IWorkbenchPage page, IWorkbenchPartSite site, List<String> omittedContributors) {
		this.viewer = viewer;
		this.page = page;
		this.site = site;
    	
        String commandId = null;
        
        IExtensionPoint point = Platform.getExtensionRegistry()
        .getExtensionPoint(EXTENSION_POINT);
        IConfigurationElement[] configurationElements = point.getConfigurationElements();


        // An error in one element is caught at the bottom of this loop, so it skips only that
        // element.
        for (IConfigurationElement configurationElement : configurationElements) {
            try {

            	//check if contributor is omitted, if skip the configuration
            	if(omittedContributors.contains(configurationElement.getContributor().getName())){
            		continue;
            	}
            	
                commandId = configurationElement.getAttribute(COMMANDID);
                
                Class clazz = null;
                
                try {
					// The entity attribute is first loaded as a class name. If that fails for any
					// reason, the element is instantiated through the registry and the class of
					// the created object is used.
					clazz = Class.forName(configurationElement.getAttribute(ENTITY));
				} catch (Throwable t) {
					clazz = configurationElement.createExecutableExtension(ENTITY).getClass();
				}
                
                String viewID = configurationElement.getAttribute(SOURCE_VIEW);
                
                // Elements without a source view, or any element when no site is given, are kept;
                // the others are kept only if their view ID equals this site's ID.
                if(viewID == null ||
                	this.site == null ||
                	this.site.getId().equals(viewID)){
                	
                	String perspectiveID = configurationElement.getAttribute(TARGET_PERSPECTIVE);
                    
                	Contribution contribution = new Contribution(viewID,perspectiveID,clazz,commandId);
                	contributions.add(contribution);
                }
                
            } catch (CoreException cex) {
                // Registry errors are printed, and the element is left out of the list.
                cex.printStackTrace();
            } catch (InvalidRegistryObjectException cex) {
                cex.printStackTrace();
            }
        }
        
        if(contributions != null) {
        	// Sorting puts contributions with a view ID first, in alphabetical order, and those
        	// without one last, so view-specific entries are tried before general ones.
        	Collections.sort(contributions, new ContributionComparator());
        }
    }
    
    
    /**
     * Returns the selected object.
     * @param sel The selection
     * @return Object The extracted object.
     */
    protected Object extract(final IStructuredSelection sel) {
        // Only the first element of a multiple selection is used; subclasses can override this to
        // pick another element.
        return sel.getFirstElement();
    }

    /**
     * {@inheritDoc}
     */
    public void doubleClick(final DoubleClickEvent event) {
    
        // The selection is taken from the viewer itself rather than from the event.
        final ISelection selection = viewer.getSelection();
        final Object obj = extract((IStructuredSelection) selection);
        
        if (obj instanceof IProject) {
            // node is a project, don't do anything...
            return;
        }
        
        if (obj != null) {

            IHandlerService service = (IHandlerService) RCPTools.getWorkbenchService(IHandlerService.class);
            ICommandService cmdService = (ICommandService)RCPTools.getActiveWorkbenchWindowService(ICommandService.class);
            
            for (Contribution contribution : contributions) {
            	// Matching uses the ID of the workbench part that is active at the time of the
            	// click, which may differ from the site passed to the constructor.
            	IWorkbenchPartSite partSite = page.getActivePart().getSite();
                try {
                	boolean match = false;
                	if(obj instanceof ModelElementTO){
            			final ModelElementTO entity = (ModelElementTO) obj;
            			match = contribution.matches(partSite.getId(), entity.getClass());
            		}else{
            			match = contribution.matches(partSite.getId(), obj.getClass());
            		}
                	if(match){
                		// A disabled command shows an information dialog, and the loop moves on to
                		// the next matching contribution.
                		if(!cmdService.getCommand(contribution.getCommandId()).isEnabled()){
                			MessageDialog.openInformation(partSite.getShell(), "Information", "No active handler found for command '" 
                    				+ contribution.getCommandId() + "'. Probably you do not have sufficient functional rights."); //$NON-NLS-1$
                		}else{
                			// Runs the command with no triggering event.
                			service.executeCommand(contribution.getCommandId(), null);
	                        final IWorkbenchPage workbenchPage = partSite.getPage();
	                        // The target perspective is opened only if it is not already active.
	                        if (!RCPTools.isActivePerspective(workbenchPage, contribution.getPerspectiveID())) {
	                            RCPTools.showPerspective(contribution.getPerspectiveID());
	                        }
                            // Stops after the first contribution whose command ran, so at most one
                            // command runs per double-click.
                            break;
                		}
                    }
                } catch (Exception e) {
                    // A missing-rights failure is only logged, and the next contribution is tried.
                    if(e.getCause() instanceof InsufficientRightsException){
                    	Log.logger(this).error(e.getCause().getMessage(), e.getCause());
                		e.getCause().printStackTrace();
                        continue; // if user has no rights -> just show next contribution
                    }
                    // Any other failure is reported in an error dialog; the loop then goes on with
                    // the next contribution.
                    MessageDialog.openError(partSite.getShell(), "Error", e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

}
