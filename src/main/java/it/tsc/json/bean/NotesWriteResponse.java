/*
 * Carries a single errorCode string and exposes it to the JsonableAdapter code as a one-entry
 * JsonableField table, built by the first getFields call and then cached in a static array.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class NotesWriteResponse extends JsonableAdapter implements Serializable {

	private static JsonableField[] FIELDS;
	
	private String errorCode;

	/**
	 * The only entry sits at index 0, pairing it with SN[0], and passes true as the last argument.
	 */
	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			JsonableField[] fields = new JsonableField[1];
			fields[i] = new JsonableField(SN[i], "errorCode", this.getClass(), true); ++i;
			FIELDS = fields;
		}
		return FIELDS;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public NotesWriteResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append("NotesWriteResponse [errorCode=").append(errorCode)
				.append("]").toString();
	}
	
}
