package de.vw.exam.client.common.core.vcactivation;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;

/**
 * Checks whether the version control of the connected server can be used.
 */
public final class VersioningFunctionChecker {

	/**
	 * Created eagerly; the checker holds no state, so one instance serves all callers.
	 */
	private static final VersioningFunctionChecker INSTANCE = new VersioningFunctionChecker();

	private VersioningFunctionChecker() {
	}

	public static VersioningFunctionChecker getInstance() {
		return INSTANCE;
	}

	/**
	 * @param report whether a refusal is logged
	 * @param function the name of the function, for the log
	 * @return {@link VersioningAvailable#YES} when a connected server offers version control
	 */
	public VersioningAvailable canUseVersioningFunction(boolean report, String function) {
		ExamServer server = ExamServerRepo.INSTANCE.get();
		// The checks run in order, so a missing or unconnected server is never asked for
		// versioning.
		if (server != null && server.isConnected() && server.versioning() != null) {
			return VersioningAvailable.YES;
		}
		// With report false, a refusal stays silent.
		if (report) {
			Log.logger(this).error("Version control is not available for " + function);
		}
		return VersioningAvailable.NO;
	}
}
