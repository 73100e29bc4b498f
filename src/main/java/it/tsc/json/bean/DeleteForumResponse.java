/*
 * Holds the single error code of a forum deletion reply, described to the JsonableAdapter base by
 * a one-entry table that getFields builds once and keeps in a static field.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class DeleteForumResponse  extends JsonableAdapter implements Serializable {

	private String errorCode;
	
	private static JsonableField[] FIELDS = null;
	/**
	 * With one entry, index goes from 0 to 1 and only SN[0] is read.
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
	
	public DeleteForumResponse() {
	}

	public String getErrorCode() {
		return errorCode;
	}

	public DeleteForumResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	@Override
	public String toString() {
		return "DeleteForumResponse [ errorCode= " +errorCode +" ]";
	}
}
