/*
 * Stand-in for the server identifier of the Talon client's connection layer.
 */
package com.lanronia.dbconnection;

/**
 * @name ServerIdentifier
 * @responsibility
 *	Names one database server.
 */
public final class ServerIdentifier {

	private final String name;

	/**
	 * @param name the server's name
	 */
	public ServerIdentifier(String name) {
		this.name = name;
	}

	public boolean equals(Object other) {
		return other instanceof ServerIdentifier && name.equals(((ServerIdentifier) other).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
