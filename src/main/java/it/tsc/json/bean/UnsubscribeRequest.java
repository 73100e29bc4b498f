/*
 * Holds an email and locationCode pair in a chainable bean and reports both through a two-entry
 * JsonableField array, created once by getFields and shared by all instances, with email paired to
 * SN[0] and locationCode to SN[1].
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class UnsubscribeRequest extends JsonableAdapter implements Serializable  {

	private static JsonableField[] FIELDS = null;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		// FIELDS is set only after both entries are built, so a failure during construction leaves
		// it null for a retry.
		if (FIELDS == null) {
			int i = 0;
			JsonableField[] fields = new JsonableField[2];
			fields[i] = new JsonableField(SN[i++], "email", this.getClass(), true);
			fields[i] = new JsonableField(SN[i++], "locationCode", this.getClass(), true);
			FIELDS = fields;
		}
		return FIELDS;
	}

	private String email;
	private String locationCode;

	public String getEmail() {
		return email;
	}

	public UnsubscribeRequest setEmail(String email) {
		this.email = email;
		return this;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public UnsubscribeRequest setLocationCode(String locationCode) {
		this.locationCode = locationCode;
		return this;
	}

	@Override
	public String toString() {
		return
		"UnsubscribeRequest [ email= " + email +
		", locationCode= "+ locationCode +" ]";
	}
}
