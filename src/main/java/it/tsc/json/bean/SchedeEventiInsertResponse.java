/*
 * Serializable bean carrying one errorCode string. getFields exposes it through a single
 * descriptor that is created on first use and shared class-wide, and the setter returns the object
 * for chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeEventiInsertResponse extends JsonableAdapter implements Serializable{
	
	private static JsonableField FIELDS[];
	private String errorCode;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if ( FIELDS == null ) {
			int index = 0;
			// A single slot. FIELDS is assigned only after it is filled, so a failing constructor
			// leaves FIELDS null for a retry.
			JsonableField[] fields = new JsonableField[1];
			fields[index] = new JsonableField( SN[index++], "errorCode", this.getClass(), true );
			FIELDS = fields;
		}
		return FIELDS;
	}
	
	public String getErrorCode() {
		return errorCode;
	}
	
	public SchedeEventiInsertResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}
	
	@Override
	public String toString() {
		return "SchedeEventiInsertResponse [ errorCode= " + errorCode + " ]";
	}
}
