/*
 * Stand-in for the object identifier of the Talon client's database object layer.
 */
package com.lanronia.dbobject.generic;

/**
 * @name ObjectIdentifier
 * @responsibility
 *	Names one database object by its schema and its name.
 */
public final class ObjectIdentifier {

	private final String schema;
	private final String name;

	/**
	 * @param schema the schema holding the object
	 * @param name the object's name
	 */
	public ObjectIdentifier(String schema, String name) {
		this.schema = schema;
		this.name = name;
	}

	public boolean equals(Object other) {
		if (!(other instanceof ObjectIdentifier))
			return false;
		ObjectIdentifier oid = (ObjectIdentifier) other;
		return schema.equals(oid.schema) && name.equals(oid.name);
	}

	public int hashCode() {
		return 31 * schema.hashCode() + name.hashCode();
	}

	public String toString() {
		return schema + "." + name; //$NON-NLS-1$
	}
}
