package de.vw.exam.client.common.browser;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.ModelerService;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Helpers of the tests, which run on the UI thread.
 */
public final class TestSupport {

	public static final String EXAMPLE_VIEW = "de.vw.exam.example.browser";

	/** Counts the tests run; a dialog handler stops with the test that set it. */
	static int generation;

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
		// The limit is checked only after a full round, so one round may run past ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			while (display.readAndDispatch()) {
				// handle what is queued before looking
			}
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("Waited in vain for " + what);
			}
			// The short pause keeps the loop from spinning while background jobs run.
			sleep(10);
		}
	}

	/**
	 * Waits until no job runs and the UI events are handled.
	 */
	public static void settle() {
		// Each round dispatches the queued UI events before asking the job manager, so both have
		// settled when this returns.
		waitUntil("the jobs", () -> Job.getJobManager().isIdle());
	}

	public static IWorkbenchPage page() {
		// Fails with NullPointerException when no workbench window is active.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	public static <T> T showView(String id, Class<T> type) {
		try {
			// Throws ClassCastException if the view with this id is of another type.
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
		// An empty path returns null.
		TreeItem found = null;
		for (String label : path) {
			// Exact label match; if labels are duplicated, the first item wins.
			found = Arrays.stream(items).filter(i -> i.getText().equals(label)).findFirst()
					.orElseThrow(() -> new AssertionError("No item " + label));
			if (!found.getExpanded()) {
				// setExpanded sends no event, so the Expand event is sent by hand to let the
				// tree's listeners fill in the children.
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
	 *
	 * @return set when the dialog was answered
	 */
	public static AtomicBoolean answerDialog(String title, String button) {
		AtomicBoolean answered = new AtomicBoolean();
		onShell(title, shell -> {
			answered.set(true);
			press(shell, button);
		});
		return answered;
	}

	/**
	 * Once a dialog with the title opens, runs the action on it; if none opens in ten seconds, the
	 * open dialogs are closed, so the waiting test goes on and fails.
	 */
	public static void onShell(String title, Consumer<Shell> action) {
		Display display = Display.getCurrent();
		// Taken now: once a later test changes generation, the pending timer stops without acting.
		int test = generation;
		display.timerExec(50, new Runnable() {
			int tries;

			@Override
			public void run() {
				if (test != generation) {
					return;
				}
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && title.equals(shell.getText())) {
						action.accept(shell);
						return;
					}
				}
				// 200 tries at 50 ms each give about ten seconds before giving up.
				if (tries++ < 200) {
					display.timerExec(50, this);
				} else {
					// Only shells with a parent, the dialogs, are closed; top-level windows stay
					// open.
					Arrays.stream(display.getShells()).filter(s -> s.getParent() != null && s.isVisible()).forEach(s -> {
						System.out.println("Closing the dialog '" + s.getText() + "', not '" + title + "'");
						s.close();
					});
				}
			}
		});
	}

	/**
	 * Types the text into the dialog's text field and presses OK.
	 */
	public static void enter(Shell dialog, String text) {
		find(dialog, Text.class, t -> true).setText(text);
		press(dialog, "OK");
	}

	/**
	 * Runs the command with the parameters (id, value, id, value ...) as the user would.
	 */
	public static Object execute(String commandId, String... parameters) {
		Map<String, String> values = new HashMap<>();
		// Parameters are read in pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < parameters.length; i += 2) {
			values.put(parameters[i], parameters[i + 1]);
		}
		IWorkbench workbench = PlatformUI.getWorkbench();
		Command command = workbench.getService(ICommandService.class).getCommand(commandId);
		try {
			return workbench.getService(IHandlerService.class)
					.executeCommand(ParameterizedCommand.generateCommand(command, values), null);
		} catch (ExecutionException | NotDefinedException | NotEnabledException | NotHandledException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean toggled(String commandId) {
		// Throws NullPointerException if the command has no toggle state.
		return (Boolean) PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(commandId)
				.getState("org.eclipse.ui.commands.toggleState").getValue();
	}

	/**
	 * @return the stand-in's element with the id
	 */
	public static BrowserElementTO element(String id) {
		try {
			// Breadth-first search: pop takes from the front and children are added at the back,
			// costing one server call per element visited.
			Deque<BrowserElementTO> open = new ArrayDeque<>(List.of(server().getRootPackage()));
			while (!open.isEmpty()) {
				BrowserElementTO element = open.pop();
				if (element.getId().equals(id)) {
					return element;
				}
				open.addAll(server().getChildren(element.getId()));
			}
		} catch (RemoteException | ExamException e) {
			throw new IllegalStateException(e);
		}
		throw new AssertionError("No element " + id);
	}

	public static ModelerService server() {
		return ExamServerRepo.INSTANCE.srv().modeler();
	}

	public static String labels(TreeItem item) {
		return Arrays.stream(item.getItems()).map(TreeItem::getText).collect(Collectors.joining(", "));
	}

	/**
	 * Presses the button with the label: a check box or radio is switched first.
	 */
	public static void press(Composite parent, String label) {
		// Ampersands mark mnemonics, so they are removed on both sides before comparing.
		Button button = find(parent, Button.class, b -> label.replace("&", "").equals(b.getText().replace("&", "")));
		assertNotNull(button, "No button " + label);
		// Check boxes and radio buttons are switched first, as a click would do; plain buttons
		// only get the event.
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * @return the first control below the parent of the type that passes the test
	 */
	public static <T extends Control> T find(Composite parent, Class<T> type, Predicate<T> test) {
		// Depth-first search: a match deep in an earlier child wins over a later sibling. Returns
		// null when nothing matches.
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
