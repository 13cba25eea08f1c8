package de.vw.exam.client.utilities.util.image;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.swt.graphics.Image;

/**
 * Loads the client's images from the bundle's icons.
 */
public final class ImageHelper {

	/** Descriptors by path; decorators ask for them outside the UI thread. */
	private static final Map<String, ImageDescriptor> descriptors = new ConcurrentHashMap<>();

	private ImageHelper() {
	}

	public static ImageDescriptor getImageDescriptor(ExamImageDescriptor image) {
		// A path missing from the bundle maps to the missing-image descriptor, which is cached
		// too, so the lookup isn't repeated.
		return descriptors.computeIfAbsent(image.getPath(), path -> ResourceLocator
				.imageDescriptorFromBundle(ImageHelper.class, path)
				.orElseGet(ImageDescriptor::getMissingImageDescriptor));
	}

	/**
	 * @return the image, shared and disposed with the display; call on the UI thread
	 */
	public static Image getImage(ExamImageDescriptor image) {
		ImageRegistry registry = JFaceResources.getImageRegistry();
		// The registry refuses a key put twice, so the descriptor is added on first use only; the
		// registry creates the image from it.
		if (registry.getDescriptor(image.getPath()) == null) {
			registry.put(image.getPath(), getImageDescriptor(image));
		}
		return registry.get(image.getPath());
	}
}
