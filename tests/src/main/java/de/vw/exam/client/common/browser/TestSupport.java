package de.vw.exam.client.common.browser;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Helpers of the tests, which run on the UI thread.
 */
public final class TestSupport {

	public static final String EXAMPLE_VIEW = "de.vw.exam.example.browser";

	private TestSupport() {
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Runs the event loop until the condition holds; fails after ten seconds.
	 */
	public static void waitUntil(String what, BooleanSupplier condition) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("Waited in vain for " + what);
			}
			if (!display.readAndDispatch()) {
				sleep(10);
			}
		}
	}

	/**
	 * Waits until no job runs and the UI events are handled.
	 */
	public static void settle() {
		waitUntil("the jobs", () -> Job.getJobManager().isIdle());
		while (Display.getCurrent().readAndDispatch()) {
			// handle what the jobs posted
		}
	}

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	public static <T> T showView(String id, Class<T> type) {
		try {
			return type.cast(page().showView(id));
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Expands the tree along the labels and returns the last item.
	 */
	public static TreeItem item(Tree tree, String... path) {
		TreeItem[] items = tree.getItems();
		TreeItem found = null;
		for (String label : path) {
			found = Arrays.stream(items).filter(i -> i.getText().equals(label)).findFirst()
					.orElseThrow(() -> new AssertionError("No item " + label));
			if (!found.getExpanded()) {
				found.setExpanded(true);
				Event expand = new Event();
				expand.item = found;
				tree.notifyListeners(SWT.Expand, expand);
			}
			items = found.getItems();
		}
		return found;
	}

	/**
	 * Once a dialog with the title opens, presses its button with the label.
	 */
	public static void answerDialog(String title, String button) {
		Display display = Display.getCurrent();
		display.timerExec(50, new Runnable() {
			int tries;

			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && title.equals(shell.getText())) {
						press(shell, button);
						return;
					}
				}
				if (tries++ < 200) {
					display.timerExec(50, this);
				}
			}
		});
	}

	/**
	 * Presses the button with the label: a check box or radio is switched first.
	 */
	public static void press(Composite parent, String label) {
		Button button = find(parent, label);
		if (button == null) {
			fail("No button " + label);
		}
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static Button find(Composite parent, String label) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && label.equals(((Button) child).getText().replace("&", ""))) {
				return (Button) child;
			}
			if (child instanceof Composite) {
				Button button = find((Composite) child, label);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}
}
