/*
 * Stand-in for the datasource of the Talon client's core.
 */
package com.lanronia.talon.core.support;

/**
 * @name IETDatasource
 * @responsibility
 *	One datasource: its server type and its server.
 */
public interface IETDatasource {

	String getServerType();

	/**
	 * @return the ServerIdentifier of the datasource's server
	 */
	Object getData();
}
