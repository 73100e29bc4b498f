/*
 * Serializable bean carrying a single errorCode string. getFields exposes it through one
 * descriptor that is built lazily and shared by the whole class, and setErrorCode returns the
 * object for chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeAssignResponse extends JsonableAdapter implements Serializable {
	
	private static JsonableField FIELDS[];
	private String errorCode;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if ( FIELDS == null ) {
			int index = 0;
			// One slot for the single descriptor. The finished array is cached in the static
			// FIELDS and returned to every caller, so changing its contents would affect all
			// instances.
			JsonableField[] fields = new JsonableField[1];
			fields[index] = new JsonableField( SN[index++], "errorCode", this.getClass(), true );
			FIELDS = fields;
		}
		return FIELDS;
	}
	
	public String getErrorCode() {
		return errorCode;
	}
	
	public SchedeAssignResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}
	
	@Override
	public String toString() {
		return "SchedeAssignResponse [ errorCode= " + errorCode + " ]";
	}
	
}
