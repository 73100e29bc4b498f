/*
 * Holds an email plus the old and new password for a password change, and declares those three
 * properties to the JsonableAdapter base through getFields. The field table is built on the first
 * call into a static array, and that same array is returned after that for every instance.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class ChangePasswordRequest extends JsonableAdapter implements Serializable {

	private static JsonableField[] FIELDS;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		// Each entry takes the next SN element, so email, newPassword and oldPassword pair with
		// SN[0], SN[1] and SN[2].
		int i=0;
		if (FIELDS == null) {
			FIELDS = new JsonableField[] {
				new JsonableField(SN[i++], "email", getClass(), true),
				new JsonableField(SN[i++], "newPassword", getClass(), true),
				new JsonableField(SN[i++], "oldPassword", getClass(), true),
			};
		}
		return FIELDS;
	}

	private String email;
	private String newPassword;
	private String oldPassword;

	public String getEmail() { return email;}
	public ChangePasswordRequest setEmail(String email) {
    this.email = email;
	  return this;
	}
	public String getNewPassword() { return newPassword;}
	public ChangePasswordRequest setNewPassword(String newPassword) {
    this.newPassword = newPassword;
	  return this;
	}
	public String getOldPassword() { return oldPassword;}
	public ChangePasswordRequest setOldPassword(String oldPassword) {
    this.oldPassword = oldPassword;
	  return this;
	}

	@Override
	public String toString() {
		return "ChangePasswordRequest [ email= "+email+", newPassword= "+newPassword+", oldPassword= "+oldPassword+" ]";
	}
}
