/*
 * Stand-in for the preference persistence exception of the Talon client's UI.
 */
package com.lanronia.talon.ui.preferences.support.persistence;

/**
 * @name ReaderWriterException
 * @responsibility
 *	Thrown when stored preferences can't be read or written.
 */
public class ReaderWriterException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReaderWriterException(String message) {
		super(message);
	}

	public ReaderWriterException(Throwable cause) {
		super(cause);
	}
}
