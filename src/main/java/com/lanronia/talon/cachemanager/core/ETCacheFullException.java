package com.lanronia.talon.cachemanager.core;

/**
 * ETCacheFullException
 * Exception thrown when a cache is full and can not add any more entries
 */
public class ETCacheFullException extends Exception {
	/**
	 * Fixed serialization version; keep it unless the serialized fields change, so stored
	 * instances stay readable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Simple constructor
	 */
	public ETCacheFullException(){
		 super();
	}
	/**
	 * Constructor with message
	 * @param message
	 */
	public ETCacheFullException(String message){
		super(message);
	}
	/**
	 * Constructor with Throwable
	 * @param throwable
	 */
	public ETCacheFullException(Throwable throwable){
		super(throwable);
	}
	/**
	 * Constructor with the String message and the Throwable
	 * @param message
	 * @param throwable
	 */
	public ETCacheFullException(String message, Throwable throwable){
		super(message, throwable);
	}
}
