/*
 * Stand-in for a datasource and its content provider in the Talon client's core.
 */
package com.lanronia.talon.core.support;

import com.lanronia.dbconnection.ServerIdentifier;

/**
 * @name ETContentProvider
 * @responsibility
 *	A datasource of a server type on a server, connected or not, and its content.
 */
public class ETContentProvider implements IETContentProvider, IETDatasource {

	private final String serverType;
	private final ServerIdentifier sid;
	private final boolean connected;

	public ETContentProvider(String serverType, ServerIdentifier sid, boolean connected) {
		this.serverType = serverType;
		this.sid = sid;
		this.connected = connected;
	}

	public boolean isConnected() {
		return connected;
	}

	public IETDatasource getDatasource() {
		return this;
	}

	public String getServerType() {
		return serverType;
	}

	public Object getData() {
		return sid;
	}
}
