package de.vw.exam.client.rpc.api;

/**
 * Holds the connection to the model server.
 */
public enum ExamServerRepo {

	INSTANCE;

	private volatile ExamServer server;

	/**
	 * @return the connected server, or <code>null</code> before the sign-in
	 */
	public ExamServer get() {
		return server;
	}

	/**
	 * @return the connected server
	 * @throws IllegalStateException when no server is connected
	 */
	public ExamServer srv() {
		// Reads the volatile field once, so the null check and the return see the same server even
		// if set runs in between.
		ExamServer srv = server;
		if (srv == null) {
			throw new IllegalStateException("No model server connected");
		}
		return srv;
	}

	/**
	 * Hands in the server connected by the sign-in.
	 */
	public void set(ExamServer connectedServer) {
		this.server = connectedServer;
	}
}
