/*
 * Bundle activator that keeps the instance the framework creates in a static field, so preference
 * code can reach its preference store through getDefault.
 */
package de.vw.exam.client.common.browser.internal;

import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;

import org.eclipse.jdt.annotation.Checks;
import org.osgi.framework.BundleContext;

/**
 * 
 * Bundle Activator
 * 
 */
public class BrowserPlugin extends AbstractBasicUIPlugin {

    private static BrowserPlugin plugin;

    public BrowserPlugin() {
        plugin = this;
    }

    /**
     * Returns the shared instance of this plug-in
     */
    public static BrowserPlugin getDefault() {
        // Fails instead of returning null if called before the bundle has been instantiated.
        return Checks.requireNonNull(plugin);
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
    }

}
