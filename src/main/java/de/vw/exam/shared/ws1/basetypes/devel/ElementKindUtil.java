package de.vw.exam.shared.ws1.basetypes.devel;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Groups of element kinds.
 */
public final class ElementKindUtil {

	/** Every kind a browser can show. */
	public static final Set<ElementKind> ELEMENT_ALL_FOR_BROWSER = Collections
			.unmodifiableSet(EnumSet.allOf(ElementKind.class));

	/**
	 * The set above is unmodifiable; callers copy it before changing it.
	 */
	private ElementKindUtil() {
	}
}
