/*
 * Holds string constants that identify contributors of double-click actions; the interface
 * declares no methods, so it serves only to hold these values.
 */
package de.vw.exam.client.common.browser.doubleclick;

/**
 * This interface describes the known contributors for double click actions.
 */
public interface DoubleClickContributors {
    
	/**
	 * Interface fields are implicitly public, static and final, so the modifiers here change
	 * nothing and each value is a compile-time constant.
	 */
	public static final String TESTRUNNER = "de.vw.exam.client.execution.testrunner";
	public static final String REPORTMANAGER = "de.vw.exam.client.report.manager";
	public static final String TAGGER_UI = "de.vw.exam.client.tfs.tagger";
    public static final String COMPOSER = "de.vw.exam.client.design.composer";
	public static final String DOORS = "de.vw.exam.client.requirements.doors";
	public static final String EVENT = "de.vw.exam.client.design.emapping";
	public static final String MAPPING = "de.vw.exam.client.design.vmapping";
	public static final String MODELER = "de.vw.exam.client.design.modeler";
	public static final String PARAM = "de.vw.exam.client.design.param";
	public static final String SYSCONFIG = "de.vw.exam.client.design.sysconfig";
	public static final String EXECUTION_UI = "de.vw.exam.client.execution.ui";
	
	
}
