/*
 * Preference page with a single checkbox for the confirm-move option, kept in the browser plugin's
 * preference store. The workbench calls init before the controls are built, which supplies the
 * workbench used to attach help to the page.
 */
package de.vw.exam.client.common.browser.preferences;

import de.vw.exam.client.common.browser.internal.BrowserPlugin;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * 
 * Preference page for the browser view
 *
 */
public class BrowserPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    private IWorkbench workbench;

    public BrowserPreferencePage() {
        // GRID lays the field editors out in a grid so labels and controls line up.
        super(GRID);
        setPreferenceStore(BrowserPlugin.getDefault().getPreferenceStore());
    }

    @Override
    protected void createFieldEditors() {
        Composite composite = getFieldEditorParent();
        // The double ampersand shows as one, since a single ampersand would mark a mnemonic in
        // SWT.
        BooleanFieldEditor confirmMove = new BooleanFieldEditor(PreferenceConstants.CONFIRM_MOVE,
                        "Confirm moving objects in browser views (Drag&&Drop)", composite);

        addField(confirmMove);

        GridLayout layout = new GridLayout();
        layout.marginTop = 5;
        layout.marginBottom = 5;
        layout.marginLeft = 5;
        layout.marginRight = 5;
        composite.setLayout(layout);
        RCPTools.setExamHelp(workbench, getControl(), this);
    }

    @Override
    public void init(IWorkbench wb) {
        this.workbench = wb;
    }

}
