package de.vw.exam.client.common.core.vcactivation;

/**
 * Whether a function of the version control can be used.
 */
public enum VersioningAvailable {
	/**
	 * NO also covers the case of no server or an unconnected one.
	 */
	YES,
	NO;
}
