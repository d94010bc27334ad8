/*
 * Stand-in for the datasource content provider of the Talon client's core.
 */
package com.lanronia.talon.core.support;

/**
 * @name IETContentProvider
 * @responsibility
 *	The content of one datasource.
 */
public interface IETContentProvider {

	boolean isConnected();

	IETDatasource getDatasource();
}
