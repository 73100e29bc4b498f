/*
 * Response bean that carries only an error code. A one-entry JsonableField table built lazily and
 * shared across instances describes it, and toString prints the code.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeInsertResponse extends JsonableAdapter implements Serializable {
	
	private static JsonableField[] FIELDS = null;
	private String errorCode;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			// The table has one slot, paired with SN[0]. A new field needs a bigger array and one
			// more assignment.
			JsonableField[] fields = new JsonableField[1];
			fields[i] = new JsonableField(SN[i++], "errorCode", getClass(), true);

			FIELDS = fields;
		}
		return FIELDS;
	}

	public String getErrorCode() {
		return errorCode;
	}
	public SchedeInsertResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}
	public String toString() {
		return ("SchedeInsertResponse [ "
				+ "errorCode= " + errorCode
				+ " ]");
	}

}
