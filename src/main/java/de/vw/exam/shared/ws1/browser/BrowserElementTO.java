package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Transfer object of a model element in a browser: with its domain, its uuid and whether the user
 * may change it.
 */
public class BrowserElementTO extends BrowserObjectTO {

	/**
	 * Null until set; the getter returns it unchanged.
	 */
	private String domainId;

	private String uuid;

	/**
	 * A new transfer object starts writable until the server's value is set.
	 */
	private boolean writable = true;

	public BrowserElementTO(ElementKind type) {
		super(type);
	}

	/**
	 * @return the id of the model domain holding this element, empty outside a domain
	 */
	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean isWritable() {
		return writable;
	}

	public void setWritable(boolean writable) {
		this.writable = writable;
	}
}
