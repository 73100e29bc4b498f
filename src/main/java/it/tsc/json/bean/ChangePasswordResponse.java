/*
 * Holds one errorCode string and declares it to the JsonableAdapter base through a one-entry field
 * table that is built on first use and then shared.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class ChangePasswordResponse extends JsonableAdapter implements Serializable {

	private static JsonableField[] FIELDS;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		int i=0;
		if (FIELDS == null) {
			FIELDS = new JsonableField[] {
				new JsonableField(SN[i++], "errorCode", getClass(), true),
			};
		}
		return FIELDS;
	}

	private String errorCode;

	public String getErrorCode() { return errorCode;}
	/**
	 * Returns this, so a reply can be built in one expression such as new
	 * ChangePasswordResponse().setErrorCode(code).
	 */
	public ChangePasswordResponse setErrorCode(String errorCode) {
    this.errorCode = errorCode;
	  return this;
	}

	@Override
	public String toString() {
		return "ChangePasswordResponse [errorCode="+errorCode+"]";
	}
}
