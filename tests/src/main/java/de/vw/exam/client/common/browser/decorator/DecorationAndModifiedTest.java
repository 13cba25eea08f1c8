/*
 * Checks the browser's label decorators and ModifiedElementManager, which answers whether elements
 * are modified or added. One test collects the overlays each lightweight decorator adds, using a
 * proxy IDecoration. Another loads the modified ids, waits for a full label refresh, then shows
 * that with no server nothing is refreshed and the earlier answers remain. A third reads the cache
 * while another thread writes to it. The last counts loader jobs queued while the job manager is
 * suspended.
 */
package de.vw.exam.client.common.browser.decorator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.AbstractBrowserView;
import de.vw.exam.client.common.browser.TestSupport;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.ui.IDecoratorManager;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

class DecorationAndModifiedTest {

	@Test
	void lockedElementsAndTestCasesGetTheirOverlays() {
		IDecoratorManager manager = PlatformUI.getWorkbench().getDecoratorManager();
		ILightweightLabelDecorator lock = manager
				.getLightweightLabelDecorator("de.vw.exam.client.common.browser.noRightsDecorator");
		ILightweightLabelDecorator state = manager
				.getLightweightLabelDecorator("de.vw.exam.client.common.browser.testCaseStateDecorator");
		// _7 gets the lock overlay and _3 none; the state decorator gives _5, _9 and _14 the
		// specified, reviewed and invalid overlays.
		assertEquals(List.of(ImageHelper.getImageDescriptor(ImageConstants.LOCK_OVR)), overlays(lock, "_7"));
		assertEquals(List.of(), overlays(lock, "_3"));
		assertEquals(List.of(ImageHelper.getImageDescriptor(ImageConstants.TESTCASESTATE_SPECIFIED)), overlays(state, "_5"));
		assertEquals(List.of(ImageHelper.getImageDescriptor(ImageConstants.TESTCASESTATE_REVIEWED)), overlays(state, "_9"));
		assertEquals(List.of(ImageHelper.getImageDescriptor(ImageConstants.TESTCASESTATE_INVALID)), overlays(state, "_14"));
	}

	@Test
	void theLoadedIdsAnswerModifiedAndAddedAndRefreshTheLabels() {
		AbstractBrowserView view = TestSupport.showView(TestSupport.EXAMPLE_VIEW, AbstractBrowserView.class);
		// Records the element array of every change event from the plain label provider inside the
		// viewer's DecoratingLabelProvider; JFace passes null there when all labels changed.
		List<Object> refreshed = new ArrayList<>();
		((BrowserWorkbenchAdapterLabelProvider) ((DecoratingLabelProvider) view.getViewer().getLabelProvider())
				.getLabelProvider()).addListener(event -> refreshed.add(event.getElements()));
		ModifiedElementManager.startLoadModifiedElementJob(null);
		TestSupport.settle();
		// Waits for an event whose element array is null, i.e. a refresh of every label.
		TestSupport.waitUntil("the label refresh", () -> refreshed.contains(null));

		ModifiedElementManager manager = ModifiedElementManager.getInstance();
		assertTrue(manager.isSelfOrChildModified(TestSupport.element("_4")));
		assertTrue(manager.isSelfOrChildModified(TestSupport.element("_3")));
		assertFalse(manager.isSelfOrChildModified(TestSupport.element("_13")));
		// _12 is added but not modified, so the added and modified answers are kept apart.
		assertTrue(manager.isAdded(TestSupport.element("_12")));
		assertFalse(manager.isSelfOrChildModified(TestSupport.element("_12")));

		// without version control nothing is asked and nothing refreshed
		ExamServer server = ExamServerRepo.INSTANCE.get();
		refreshed.clear();
		// The repository is emptied before the job starts; finally puts the original server back,
		// so later tests still reach it even if the start throws.
		ExamServerRepo.INSTANCE.set(null);
		try {
			ModifiedElementManager.startLoadModifiedElementJob(null);
			TestSupport.settle();
		} finally {
			ExamServerRepo.INSTANCE.set(server);
		}
		assertEquals(List.of(), refreshed);
		// The added ids from the earlier load are kept through a load that had no server.
		assertTrue(manager.isAdded(TestSupport.element("_12")));
	}

	@Test
	void theCachesAnswerWhileTheLoaderThreadFillsThem() throws Exception {
		ModifiedElementManager manager = ModifiedElementManager.getInstance();
		BrowserElementTO added = TestSupport.element("_12");
		BrowserElementTO unchanged = TestSupport.element("_13");
		try {
			for (int round = 0; round < 5; round++) {
				// Each round starts from projectClosed(null), which the test relies on to empty
				// the cached ids, so isAdded(added) first turns true only once the loader writes
				// it.
				manager.projectClosed(null);
				// After the one added id, the loader writes 2000 more domains with empty lists, so
				// the cache keeps changing while the test thread reads it.
				Thread loader = new Thread(() -> {
					manager.setAddedIdList("first", List.of(added.getId()));
					for (int i = 0; i < 2000; i++) {
						manager.setAddedIdList("domain" + i, List.of());
					}
				});
				loader.start();
				// Busy-waits until the first write is visible or the loader has already finished.
				while (!manager.isAdded(added) && loader.isAlive()) {
					// until the loader has begun
				}
				// Up to 20000 reads while the loader is still running; _13 was never added, so
				// every read must be false during concurrent writes.
				for (int i = 0; i < 20000 && loader.isAlive(); i++) {
					assertFalse(manager.isAdded(unchanged));
				}
				loader.join();
			}
		} finally {
			manager.projectClosed(null);
			// Empties and then reloads the caches, so later tests again see the loaded ids.
			ModifiedElementManager.startLoadModifiedElementJob(null);
			TestSupport.settle();
		}
	}

	@Test
	void atMostTwoWaitingJobsCoverTheSameDomains() {
		// Waits first so no earlier loader job is still queued or running when jobs are counted.
		TestSupport.settle();
		// While the manager is suspended, new jobs wait, so all of them can be counted before any
		// runs.
		Job.getJobManager().suspend();
		try {
			ModifiedElementManager.startLoadModifiedElementJob(List.of("_2", "_10"));
			ModifiedElementManager.startLoadModifiedElementJob(List.of("_2"));
			ModifiedElementManager.startLoadModifiedElementJob(List.of("_2"));
			ModifiedElementManager.startLoadModifiedElementJob(List.of("_10"));
			// Four requests give three jobs: {_2,_10} and {_2} queue; the second {_2} is dropped
			// because two waiting jobs already cover _2; {_10} queues, since only one job covers
			// _10.
			assertEquals(3, Job.getJobManager().find(ModifiedElementLoaderJob.MODIFIED_ELEMENT_LOADER_JOB_FAMILY).length);
		} finally {
			// Resuming in finally lets the jobs run even if the count is wrong; the settle after
			// it waits them out.
			Job.getJobManager().resume();
		}
		TestSupport.settle();
	}

	private static List<Object> overlays(ILightweightLabelDecorator decorator, String id) {
		List<Object> overlays = new ArrayList<>();
		// The proxy makes every IDecoration method a no-op returning null, except that addOverlay
		// also records its first argument, the overlay descriptor.
		IDecoration decoration = (IDecoration) Proxy.newProxyInstance(IDecoration.class.getClassLoader(),
				new Class<?>[] { IDecoration.class }, (proxy, method, args) -> {
					if (method.getName().equals("addOverlay")) {
						overlays.add(args[0]);
					}
					return null;
				});
		decorator.decorate(TestSupport.element(id), decoration);
		return overlays;
	}
}
