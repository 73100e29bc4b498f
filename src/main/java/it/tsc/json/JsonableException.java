/*
 * Checked exception for JSON mapping failures; every constructor only passes its arguments on to
 * Exception.
 */
package it.tsc.json;

public class JsonableException extends Exception {

	public JsonableException() {
		super();
	}

	public JsonableException(String message, Throwable cause) {
		super(message, cause);
	}

	public JsonableException(String message) {
		super(message);
	}

	public JsonableException(Throwable cause) {
		super(cause);
	}

}
