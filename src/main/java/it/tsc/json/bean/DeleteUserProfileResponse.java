/*
 * Holds the error code of a profile deletion reply, with a one-entry descriptor table built lazily
 * by getFields and kept in a static field for all instances.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class DeleteUserProfileResponse  extends JsonableAdapter implements Serializable {

	private String errorCode;

	private static JsonableField[] FIELDS = null;
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int index = 0;
			JsonableField[] fields=new JsonableField[1];
			fields[index]=new JsonableField(SN[index++], "errorCode", getClass(), true);
			FIELDS=fields;
		}
		return FIELDS;
	}
	
	public DeleteUserProfileResponse() {
	}

	public String getErrorCode() {
		return errorCode;
	}

	public DeleteUserProfileResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	/**
	 * Prints an unset errorCode as the text null.
	 */
	@Override
	public String toString() {
		return "DeleteUserProfileResponse [errorCode=" + errorCode + "]";
	}
	
	
	
}
