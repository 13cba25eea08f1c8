package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.listener.CutPasteNotifyListener;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Labels of a browser: projects and model elements by name and icon; cut elements are marked.
 */
public class BrowserWorkbenchAdapterLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof IProject) {
			return ((IProject) element).getName();
		}
		if (element instanceof ModelElementTO) {
			String name = ((ModelElementTO) element).getName().getDisplayText();
			// The cut mark comes from the clipboard listener; the label changes only after refresh
			// is called for the element.
			return CutPasteNotifyListener.isCut(element) ? name + " (cut)" : name;
		}
		return super.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof IProject) {
			// The workbench's shared icons, which must not be disposed here.
			return PlatformUI.getWorkbench().getSharedImages().getImage(((IProject) element).isOpen()
					? IDE.SharedImages.IMG_OBJ_PROJECT : IDE.SharedImages.IMG_OBJ_PROJECT_CLOSED);
		}
		// Elements without a kind get no icon.
		if (element instanceof ModelElementTO && ((ModelElementTO) element).getType() != null) {
			return ImageHelper.getImage(EnumPresentation.getIcon(((ModelElementTO) element).getType()));
		}
		return null;
	}

	/**
	 * Has the viewers update the labels of the elements, on the UI thread.
	 *
	 * @param elements the elements, <code>null</code> for all
	 */
	public void refresh(Object[] elements) {
		// The event is fired later on the UI thread, so refresh may be called from any thread.
		Display.getDefault().asyncExec(() -> fireLabelProviderChanged(new LabelProviderChangedEvent(this, elements)));
	}
}
