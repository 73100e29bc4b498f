/*
 * Carries the forum id, location code and email of a forum deletion request and gives the
 * JsonableAdapter base a three-entry descriptor table. The table is built on the first getFields
 * call, stored in the static FIELDS and returned unchanged afterwards; setters return this for
 * chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class DeleteForumRequest  extends JsonableAdapter implements Serializable {

	private Long forumId; 
	private String locationCode;
	private String email; 

	
	private static JsonableField[] FIELDS = null;
	/**
	 * All three entries carry true and follow declaration order, from forumId in slot 0 to email
	 * in slot 2; the array length must match the entry count.
	 */
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int index = 0;
			JsonableField[] fields=new JsonableField[3];
			fields[index]=new JsonableField(SN[index++], "forumId", getClass(), true);
			fields[index]=new JsonableField(SN[index++], "locationCode", getClass(), true); 
			fields[index]=new JsonableField(SN[index++], "email",getClass(), true);
			FIELDS=fields;
		}
		return FIELDS;
	}
	
	public DeleteForumRequest() {
	}

	public Long getForumId() {
		return forumId;
	}

	public DeleteForumRequest setForumId(Long forumId) {
		this.forumId = forumId;
		return this;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public DeleteForumRequest setLocationCode(String locationCode) {
		this.locationCode = locationCode;
		return this;
	}

	public String getEmail() {
		return email;
	}

	public DeleteForumRequest setEmail(String email) {
		this.email = email;
		return this;
	}

	@Override
	public String toString() {
		return "DeleteUserProfileRequest [ forumId= " +forumId  +", locationCode= " +locationCode
				+", email= " +email +" ]";
	}
	
	
	
}
