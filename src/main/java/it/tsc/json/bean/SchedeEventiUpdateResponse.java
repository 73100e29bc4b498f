/*
 * Response bean whose only content is an error code. A one-entry field table built on the first
 * getFields call and cached statically describes that code, and toString prints it for logs.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeEventiUpdateResponse extends JsonableAdapter implements Serializable {

	private static JsonableField[] FIELDS = null;
	private String errorCode;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			// There is a single slot, filled with SN[0]. i ends at 1 and is not read again.
			JsonableField[] fields = new JsonableField[1];
			fields[i] = new JsonableField(SN[i++], "errorCode", getClass(), true);

			FIELDS = fields;
		}
		return FIELDS;
	}

	public String getErrorCode() {
		return errorCode;
	}
	public SchedeEventiUpdateResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}
	public String toString() {
		return ("SchedeEventiUpdateResponse [ "
				+ "errorCode= " + errorCode
				+ " ]");
	}

}
