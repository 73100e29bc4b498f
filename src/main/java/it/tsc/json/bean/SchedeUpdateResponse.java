package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

/**
 * Response bean carrying only an error code. getFields lists that single entry, built from SN[0].
 */
public class SchedeUpdateResponse extends JsonableAdapter implements Serializable  {

	private static JsonableField[] FIELDS = null;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			// Length 1 matches the single errorCode entry.
			JsonableField[] fields = new JsonableField[1];
			fields[i] = new JsonableField(SN[i++], "errorCode", this.getClass(), true);
			FIELDS = fields;
		}
		return FIELDS;
	}

	private String errorCode;


	public String getErrorCode() {
		return errorCode;
	}

	public SchedeUpdateResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	@Override
	public String toString() {
		return "SchedeUpdateResponse [ errorCode= " + errorCode + " ]";
	}
}
