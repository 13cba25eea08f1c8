package de.vw.exam.client.utilities.util.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.ILog;

/**
 * Measures the time of named operations, such as expanding a browser.
 */
public final class PerformMeasureUtil {

	private static final Map<String, Long> started = new ConcurrentHashMap<>();

	private PerformMeasureUtil() {
	}

	public static void start(String name) {
		// Starting again under the same name restarts the measure.
		started.put(name, System.nanoTime());
	}

	/**
	 * Ends the named measure and logs its time; a measure that was not started, or has already
	 * ended, is not logged.
	 */
	public static void stop(String name) {
		Long start = started.remove(name);
		if (start != null) {
			// nanoTime difference divided by 1000000 gives whole milliseconds: 2500000 ns logs 2
			// ms.
			ILog.of(PerformMeasureUtil.class).info(name + " took " + (System.nanoTime() - start) / 1000000 + " ms");
		}
	}
}
