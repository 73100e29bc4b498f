/*
 * Carries the email and pwd values of a profile deletion request and supplies a two-entry
 * descriptor table to the JsonableAdapter base, created on the first getFields call and reused
 * afterwards.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class DeleteUserProfileRequest    extends JsonableAdapter implements Serializable {

	private String email;
	private String pwd;

	
	private static JsonableField[] FIELDS = null;
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int index = 0;
			JsonableField[] fields=new JsonableField[2];
			// email fills slot 0 with SN[0] and pwd fills slot 1 with SN[1], both flagged true.
			fields[index]=new JsonableField(SN[index++], "email",getClass(), true);
			fields[index]=new JsonableField(SN[index++], "pwd", getClass(), true);
			FIELDS=fields;
		}
		return FIELDS;
	}
	
	public DeleteUserProfileRequest() {
	}

	public String getEmail() {
		return email;
	}

	public DeleteUserProfileRequest setEmail(String email) {
		this.email = email;
		return this;
	}

	public String getPwd() {
		return pwd;
	}

	/**
	 * Returns this so both values can be set in one chained call.
	 */
	public DeleteUserProfileRequest setPwd(String pwd) {
		this.pwd = pwd;
		return this;
	}

	@Override
	public String toString() {
		return "DeleteUserProfileRequest [ email= " +email +", pwd= " +pwd +" ]";
	}
	
	
	
	
}
