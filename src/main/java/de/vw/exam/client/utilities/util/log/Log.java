package de.vw.exam.client.utilities.util.log;

import org.eclipse.core.runtime.ILog;

/**
 * Writes to the platform's log in the name of the bundle of a class.
 */
public final class Log {

	private final ILog log;

	private Log(ILog log) {
		this.log = log;
	}

	/**
	 * @param owner an object, or a class, that logs
	 */
	public static Log logger(Object owner) {
		// A Class is taken as is; any other object stands for its class, so logger(this) and
		// logger(X.class) log alike.
		return new Log(ILog.of(owner instanceof Class ? (Class<?>) owner : owner.getClass()));
	}

	public void warn(String message, Throwable t) {
		log.warn(message, t);
	}

	public void error(String message) {
		log.error(message);
	}

	public void error(String message, Throwable t) {
		log.error(message, t);
	}
}
