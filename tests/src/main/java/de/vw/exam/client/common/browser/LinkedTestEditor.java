/*
 * Provides a minimal editor for linking: its input wraps one model element, and the linked element
 * is read back from that input. The part shows only the element's id in a label. Saving does
 * nothing, and the editor never reports itself dirty.
 */
package de.vw.exam.client.common.browser;

import de.vw.exam.client.common.ui.editor.ILinkedEditor;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.part.EditorPart;

/**
 * An editor of the model element its input carries.
 */
public class LinkedTestEditor extends EditorPart implements ILinkedEditor {

	public static final String ID = "de.vw.exam.test.editor";

	/** The input: a model element. */
	public static class Input implements IEditorInput {

		/**
		 * This element supplies the input's name and tooltip through its id, and getLinkedElement
		 * returns it.
		 */
		final ModelElementTO element;

		public Input(ModelElementTO element) {
			this.element = element;
		}

		@Override
		public <T> T getAdapter(Class<T> adapter) {
			return null;
		}

		@Override
		public boolean exists() {
			return false;
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		@Override
		public String getName() {
			return element.getId();
		}

		@Override
		public IPersistableElement getPersistable() {
			return null;
		}

		@Override
		public String getToolTipText() {
			return getName();
		}
	}

	@Override
	public ModelElementTO getLinkedElement() {
		// The cast holds only for inputs built as Input; any other input type throws
		// ClassCastException here.
		return ((Input) getEditorInput()).element;
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		// The site and the input must be stored here, because getLinkedElement, createPartControl
		// and setFocus read them later.
		setSite(site);
		setInput(input);
	}

	@Override
	public void createPartControl(Composite parent) {
		new Label(parent, 0).setText(getLinkedElement().getId());
	}

	@Override
	public void setFocus() {
		getSite().getShell().setFocus();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
