package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.Objects;

import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * A tree viewer that knows model elements by kind and id, so any transfer object of a shown
 * element finds its item.
 */
public class BaseTypedIdTreeViewer extends TreeViewer {

	public BaseTypedIdTreeViewer(Composite parent, int style) {
		super(parent, style);
		// Set in the constructor, before any input, so every item is hashed the same way.
		setComparer(new TypedIdComparer());
	}

	private static class TypedIdComparer implements IElementComparer {

		@Override
		public boolean equals(Object a, Object b) {
			if (a instanceof ModelElementTO && b instanceof ModelElementTO) {
				// Two different transfer objects of one element count as the same item.
				return ((ModelElementTO) a).isSameElement((ModelElementTO) b);
			}
			return Objects.equals(a, b);
		}

		@Override
		public int hashCode(Object element) {
			if (element instanceof ModelElementTO) {
				// Only kind and id go into the hash, so elements that isSameElement matches must
				// agree on both.
				return Objects.hash(((ModelElementTO) element).getType(), ((ModelElementTO) element).getId());
			}
			// Other elements use their own equals and hashCode.
			return element.hashCode();
		}
	}
}
