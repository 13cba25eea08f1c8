package de.vw.exam.client.common.adapter;

import org.eclipse.core.runtime.Adapters;

/**
 * Finds the client's adapters of an object through the platform's adapter manager.
 */
public final class ExamAdapterManager {

	private ExamAdapterManager() {
	}

	/**
	 * @return the adapter of the object to the type, <code>null</code> if there is none
	 */
	public static Object getAdapter(Object adaptable, Class<?> adapterType) {
		// The true flag lets the platform activate the plug-in that contributes the factory if it
		// is not active yet.
		return Adapters.adapt(adaptable, adapterType, true);
	}
}
