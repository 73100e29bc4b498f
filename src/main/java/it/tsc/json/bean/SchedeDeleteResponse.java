/*
 * Serializable bean carrying one errorCode string. getFields lists it through a single descriptor
 * that is created on first use and cached for the class, and the setter returns the object for
 * chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeDeleteResponse extends JsonableAdapter implements Serializable{

	private static JsonableField FIELDS[];
	private String errorCode;
	
	@Override
	public JsonableField[] getFields() throws JsonableException {
		if ( FIELDS == null ) {
			int index = 0;
			// A single slot. FIELDS receives the array only after the slot is filled, so a
			// constructor failure leaves FIELDS null for a later retry.
			JsonableField[] fields = new JsonableField[1];
			fields[index] = new JsonableField( SN[index++], "errorCode", this.getClass(), true );
			FIELDS = fields;
		}
		return FIELDS;
	}
	
	public String getErrorCode() {
		return errorCode;
	}
	
	public SchedeDeleteResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}
	
	@Override
	public String toString() {
		return "SchedeDeleteResponse [ errorCode= " + errorCode + " ]";
	}
	
}
