/*
 * Holds the single error code of a notes deletion reply, with a one-entry descriptor table that
 * getFields creates on first use and shares across instances.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class DeleteNotesResponse  extends JsonableAdapter implements Serializable {

	private String errorCode;
	
	private static JsonableField[] FIELDS = null;
	/**
	 * If the JsonableField constructor throws, FIELDS stays null and the next call tries the build
	 * again.
	 */
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int index = 0;
			JsonableField[] fields=new JsonableField[1];
			fields[index]=new JsonableField(SN[index++], "errorCode", getClass(), true);
			FIELDS=fields;
		}
		return FIELDS;
	}
	
	public DeleteNotesResponse() {
	}

	public String getErrorCode() {
		return errorCode;
	}

	public DeleteNotesResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	@Override
	public String toString() {
		return "DeleteNotesResponse [ errorCode= " +errorCode +" ]";
	}
}
