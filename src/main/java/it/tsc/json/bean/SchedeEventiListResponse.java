/*
 * Response bean that carries an error code and an array of SchedeEventi. getFields builds a
 * two-entry JsonableField table the first time it runs and hands the same table back to every
 * instance after that. Setters return this, so a response can be filled in one chained expression.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class SchedeEventiListResponse extends JsonableAdapter implements Serializable {
	
	/**
	 * This field is static, so all instances share it and Java serialization skips it; it stays
	 * null until the first getFields call.
	 */
	private static JsonableField[] FIELDS = null;
	private String errorCode;
	private SchedeEventi[] schedeEventiArray;
	
	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			JsonableField[] fields = new JsonableField[2];
			// Java evaluates fields[i] before SN[i++]. So this line fills slot 0 with SN[0] and
			// leaves i at 1, and the next line fills slot 1 with SN[1].
			fields[i] = new JsonableField(SN[i++], "errorCode", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "schedeEventiArray", getClass(), false);

			FIELDS = fields;
		}
		return FIELDS;
	}

	public String getErrorCode() {
		return errorCode;
	}
	public SchedeEventiListResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}
	public SchedeEventi[] getSchedeEventiArray() {
		return schedeEventiArray;
	}
	public SchedeEventiListResponse setSchedeEventiArray(SchedeEventi[] schedeEventiArray) {
		this.schedeEventiArray = schedeEventiArray;
		return this;
	}
	public String toString() {
		return ("SchedeEventiListResponse [ "
				+ "errorCode= " + errorCode + ", "
				+ "schedeEventiArray= " + Arrays.toString(schedeEventiArray) 
				+ " ]");
	}

}
