package de.vw.exam.client.rpc.api;

/**
 * The client side of a connection to the model server.
 */
public interface ExamServer {

	/**
	 * @return <code>true</code> while the connection stands
	 */
	boolean isConnected();

	/**
	 * @return the name of the model project this connection works on
	 */
	String getProjectName();

	/**
	 * @return the service for the model's elements
	 */
	ModelerService modeler();

	/**
	 * @return the service of the version control
	 */
	VersioningService versioning();
}
