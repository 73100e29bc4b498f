/*
 * Carries one errorCode string, set through a chainable setter and described by a single
 * JsonableField entry that getFields builds once and caches in a static array.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class UnsubscribeResponse extends JsonableAdapter implements Serializable  {

	private static JsonableField[] FIELDS = null;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			// Length 1 matches the single entry; a second property would need a larger array.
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

	public UnsubscribeResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	@Override
	public String toString() {
		return "UnsubscribeResponse [ errorCode= " + errorCode + " ]";
	}
}
