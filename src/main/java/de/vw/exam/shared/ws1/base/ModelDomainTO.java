package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.browser.PackageBrowserTO;

/**
 * A model domain: a top-level package, the domain of all elements below it.
 */
public class ModelDomainTO extends PackageBrowserTO {
}
