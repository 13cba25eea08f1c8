/*
 * Runs the fragment's JUnit Jupiter tests inside a live workbench as a startup extension.
 * earlyStartup starts a background thread that checks whether the default project is open up to
 * 600 times, sleeping 100 ms between checks, which is about one minute. It then posts runTests to
 * the display thread whether or not the project opened. run builds a launcher that knows only the
 * Jupiter engine, selects every bundle class whose file name ends in Test.class, and reports the
 * results through a summary listener.
 */
package de.vw.exam.client.common.browser;

import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.project.ProjectHelper;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.engine.discovery.ClassSelector;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs the JUnit tests of this fragment on the workbench's UI thread once the stand-in model
 * project is open, prints "N passed, N failed" and closes the workbench.
 */
public class WorkbenchTestRunner implements IStartup {

	@Override
	public void earlyStartup() {
		// waits in its own thread, so the other startups (the sign-in) go on
		new Thread(() -> {
			// The loop ends as soon as the project is open or after 600 checks; on timeout the
			// tests are still started.
			for (int i = 0; i < 600 && !ProjectHelper.isOpen(ProjectHelperExam.getDefaultEXAMProject()); i++) {
				TestSupport.sleep(100);
			}
			// asyncExec queues runTests on the UI thread, where views, viewers and commands must
			// be driven; the waiting thread ends right after posting.
			PlatformUI.getWorkbench().getDisplay().asyncExec(this::runTests);
		}, "Workbench tests").start();
	}

	private void runTests() {
		try {
			run();
		} finally {
			// Closing in finally ends the workbench even when discovery or execution throws, so an
			// unattended run does not stay open after an error.
			PlatformUI.getWorkbench().close();
		}
	}

	private void run() {
		SummaryGeneratingListener listener = new SummaryGeneratingListener();
		// With engine, session, discovery, filter and execution-listener auto-registration all
		// off, only the Jupiter engine added here runs, whatever service registrations the
		// classpath carries.
		LauncherFactory.create(LauncherConfig.builder().enableTestEngineAutoRegistration(false)
				.enableLauncherSessionListenerAutoRegistration(false).enableLauncherDiscoveryListenerAutoRegistration(false)
				.enablePostDiscoveryFilterAutoRegistration(false).enableTestExecutionListenerAutoRegistration(false)
				.addTestEngines(new JupiterTestEngine()).build())
				.execute(LauncherDiscoveryRequestBuilder.request().selectors(testClasses()).build(), listener,
						new TestExecutionListener() {

							@Override
							public void executionStarted(TestIdentifier test) {
								// Incremented for every started node, containers included, not
								// only for test methods.
								TestSupport.generation++;
							}

							@Override
							public void executionFinished(TestIdentifier test, TestExecutionResult result) {
								// Prints one line for each finished node, containers included: the
								// status, then the unique id.
								System.out.println(result.getStatus() + " " + test.getUniqueId());
							}
						});
		TestExecutionSummary summary = listener.getSummary();
		// The 25 caps the stack-trace lines printed for each failure.
		summary.printFailuresTo(new PrintWriter(System.out), 25);
		// getTotalFailureCount adds failed containers to failed tests, so one failing class-level
		// setup raises the failed count without any test method failing.
		System.out.println(summary.getTestsSucceededCount() + " passed, " + summary.getTotalFailureCount() + " failed");
		System.out.flush();
	}

	private List<ClassSelector> testClasses() {
		List<ClassSelector> selectors = new ArrayList<>();
		for (URL entry : Collections.list(FrameworkUtil.getBundle(getClass()).findEntries("/", "*Test.class", true))) {
			// A bundle path such as /a/b/RefreshTest.class loses its leading slash and suffix and
			// becomes the class name a.b.RefreshTest.
			String name = entry.getPath().substring(1).replace(".class", "").replace('/', '.');
			try {
				selectors.add(DiscoverySelectors.selectClass(getClass().getClassLoader().loadClass(name)));
			} catch (ClassNotFoundException e) {
				// Any listed class that cannot be loaded aborts the run before a test starts;
				// runTests still closes the workbench.
				throw new IllegalStateException(e);
			}
		}
		return selectors;
	}
}
