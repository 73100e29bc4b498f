/*
 * Carries the notes id, location code and email of a notes deletion request, described to the
 * JsonableAdapter base by a three-entry table. getFields builds that table on its first call,
 * keeps it in the static FIELDS and hands the same array to every later caller; each setter
 * returns this for chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class DeleteNotesRequest  extends JsonableAdapter implements Serializable {

	private Long notesId; 
	private String locationCode;
	private String email; 

	
	private static JsonableField[] FIELDS = null;
	/**
	 * Entries follow declaration order, with notesId in slot 0 and email in slot 2, all three
	 * flagged true; the array length must match the entry count.
	 */
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int index = 0;
			JsonableField[] fields=new JsonableField[3];
			fields[index]=new JsonableField(SN[index++], "notesId", getClass(), true);
			fields[index]=new JsonableField(SN[index++], "locationCode", getClass(), true); 
			fields[index]=new JsonableField(SN[index++], "email",getClass(), true);
			FIELDS=fields;
		}
		return FIELDS;
	}
	
	public DeleteNotesRequest() {
	}

	public Long getNotesId() {
		return notesId;
	}

	public DeleteNotesRequest setNotesId(Long notesId) {
		this.notesId = notesId;
		return this;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public DeleteNotesRequest setLocationCode(String locationCode) {
		this.locationCode = locationCode;
		return this;
	}

	public String getEmail() {
		return email;
	}

	public DeleteNotesRequest setEmail(String email) {
		this.email = email;
		return this;
	}

	@Override
	public String toString() {
		return "DeleteNotesRequest [ notesId= " +notesId  +", locationCode= " +locationCode +", email= " +email +" ]";
	}
	
	
}
