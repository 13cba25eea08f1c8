/*
 * Holds one configured double-click action: the command to run, the perspective to show
 * afterwards, and the optional source view and element class it applies to.
 */
package de.vw.exam.client.common.browser.doubleclick;

/**
 * The <code>Contribution</code> class represents one contributed object and
 * the attributes, which have been defined
 */
public class Contribution {
	
	private final String viewID;
    private final String perspectiveID;
    private final Class<Object> selectedObject;
    private final String commandId;

    public Contribution (final String viewID, final String perspectiveID, final Class<Object> selectedObject, final String commandId) {
        this.viewID = viewID;
        this.perspectiveID = perspectiveID;
		this.selectedObject = selectedObject;
		this.commandId = commandId;
    }
    
    /**
     * Matches when the stored class is the same as, or a supertype of, the given class and the
     * stored view ID is null or equal to the given one; a null stored class never matches.
     */
    public boolean matches(final String viewID, final Class<? extends Object> selectedObject) {
    	if( this.selectedObject != null && 
    		this.selectedObject.isAssignableFrom(selectedObject)) {
    		if (this.viewID == null || this.viewID.equals(viewID)) {
    				return true;
    		}
    	}
    	return false;
    }
    
    
	public String getCommandId() {
		return commandId;
	}

	public String getPerspectiveID() {
		return perspectiveID;
	}
	

	public String getViewID() {
		return viewID;
	}

}
