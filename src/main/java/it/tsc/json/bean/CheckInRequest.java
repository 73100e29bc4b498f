/*
 * Holds the values for a check-in: email, password, language and location codes, and a UTC time in
 * milliseconds. These are declared to the JsonableAdapter base as a five-entry field table, which
 * is built once into the static FIELDS array on the first getFields call and returned unchanged
 * afterwards.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class CheckInRequest extends JsonableAdapter implements Serializable {

	private static JsonableField[] FIELDS;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		int i=0;
		if (FIELDS == null) {
			// Entries pair with SN[0] through SN[4] in the order listed, and all five pass true as
			// the last argument.
			FIELDS = new JsonableField[] {
				new JsonableField(SN[i++], "email", getClass(), true),
				new JsonableField(SN[i++], "password", getClass(), true),
				new JsonableField(SN[i++], "languageCode", getClass(), true),
				new JsonableField(SN[i++], "locationCode", getClass(), true),
				new JsonableField(SN[i++], "utcTimeInMillis", getClass(), true),
			};
		}
		return FIELDS;
	}

	private String email;
	private String password;
	private String languageCode;
	private String locationCode;
	/**
	 * Boxed Long, so it stays null until set instead of defaulting to 0.
	 */
	private Long utcTimeInMillis;

	public String getEmail() { return email;}
	public CheckInRequest setEmail(String email) {
    this.email = email;
	  return this;
	}
	public String getPassword() { return password;}
	public CheckInRequest setPassword(String password) {
    this.password = password;
	  return this;
	}
	public String getLanguageCode() { return languageCode;}
	public CheckInRequest setLanguageCode(String languageCode) {
    this.languageCode = languageCode;
	  return this;
	}
	public String getLocationCode() { return locationCode;}
	public CheckInRequest setLocationCode(String locationCode) {
    this.locationCode = locationCode;
	  return this;
	}
	public Long getUtcTimeInMillis() { return utcTimeInMillis;}
	public CheckInRequest setUtcTimeInMillis(Long utcTimeInMillis) {
    this.utcTimeInMillis = utcTimeInMillis;
	  return this;
	}

	@Override
	public String toString() {
		return "CheckInRequest [ email= "+email+", password= "+password+", languageCode= "+languageCode+", locationCode= "+locationCode+", utcTimeInMillis= "+utcTimeInMillis+" ]";
	}
}
