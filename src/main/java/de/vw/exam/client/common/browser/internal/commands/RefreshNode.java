/*
 * Command handler that refreshes a browser view's tree, either only the first selected node or the
 * whole tree when nothing is selected, and labels its menu entries as Refresh. For a selected
 * browser element it also starts a load job for that element's domain id before the viewer
 * refresh.
 */
package de.vw.exam.client.common.browser.internal.commands;

import de.vw.exam.client.common.browser.decorator.ModifiedElementManager;
import de.vw.exam.client.common.ui.browser.IBrowserView;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.Collections;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

public class RefreshNode extends AbstractHandler implements IElementUpdater {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        Object node = null;
        ISelection sel = HandlerUtil.getCurrentSelectionChecked(event);
        if (sel instanceof IStructuredSelection) {
            // Only the first element counts, even when several nodes are selected.
            node = ((IStructuredSelection) sel).getFirstElement();
        }

        IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
        // Any other active part is ignored, and the command then does nothing.
        if (part instanceof IBrowserView) {

            if (node instanceof BrowserElementTO) {
                BrowserElementTO belm = (BrowserElementTO) node;
                // Update properties
                ModifiedElementManager.startLoadModifiedElementJob(Collections.singletonList(belm.getDomainId()));
            }

            TreeViewer viewer = ((IBrowserView) part).getViewer();
            // With an empty or non-structured selection the node stays null, and the whole tree is
            // refreshed.
            if (node == null) {
                viewer.refresh();
            } else {
                viewer.refresh(node);
            }
        }

        return null;
    }

    @Override
    public void updateElement(UIElement element, Map parameters) {

        element.setText("Refresh");
        element.setTooltip("Refresh");

    }
}
