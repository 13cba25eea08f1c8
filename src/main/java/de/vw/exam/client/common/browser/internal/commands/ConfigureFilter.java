/*
 * Command handler that opens the browser filter dialog over the active shell.
 */
package de.vw.exam.client.common.browser.internal.commands;

import de.vw.exam.client.common.browser.filter.BrowserFilterDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Command to configure the EXAM browsers filter.
 */
public class ConfigureFilter extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        // The checked lookup throws an ExecutionException when there is no active shell, so the
        // dialog always gets a parent.
        BrowserFilterDialog dialog = new BrowserFilterDialog(HandlerUtil.getActiveShellChecked(event));
        dialog.open();

        return null;
    }
}
