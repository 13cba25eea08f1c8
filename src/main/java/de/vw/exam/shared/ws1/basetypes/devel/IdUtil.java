package de.vw.exam.shared.ws1.basetypes.devel;

/**
 * Converts between the numeric value of an element id and its XML form, an underscore followed
 * by the decimal value (<code>_42</code>).
 */
public final class IdUtil {

	private static final String PREFIX = "_";

	private IdUtil() {
	}

	/**
	 * @param xmlId an id in XML form
	 * @return its numeric value
	 * @throws NumberFormatException if the id is not in XML form
	 */
	public static long asVAL(String xmlId) {
		if (!xmlId.startsWith(PREFIX)) {
			throw new NumberFormatException("Not an element id: " + xmlId);
		}
		// _42 gives 42; _ alone or _x throws NumberFormatException; a sign after the underscore
		// parses, so _-5 gives -5.
		return Long.parseLong(xmlId.substring(PREFIX.length()));
	}

	/**
	 * @param value the numeric value of an id
	 * @return the id in XML form
	 */
	public static String asXML(long value) {
		return PREFIX + value;
	}
}
