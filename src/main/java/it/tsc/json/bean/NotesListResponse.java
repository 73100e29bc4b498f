/*
 * Pairs an errorCode with an array of Notes and describes both to the JsonableAdapter base through
 * getFields. The descriptors are built on the first call and cached in a static array shared by
 * all instances; setters return this so they can be chained.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class NotesListResponse extends JsonableAdapter implements Serializable{


	private static JsonableField FIELDS[] = null;

	public NotesListResponse() {
		super();
	}

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if(FIELDS == null){
			// errorCode takes SN entry 0 and notesArray entry 1; only errorCode passes true as the
			// fourth argument.
			int i = 0;
			JsonableField 
				fErrorCode = new JsonableField(SN[i++], "errorCode", this.getClass(), true),
				fNotesArray = new JsonableField(SN[i++], "notesArray", this.getClass(), false);
			FIELDS = new JsonableField[]{ fErrorCode, fNotesArray };
		}
		return FIELDS;
	}
	
	
	 private String errorCode;	
	 private Notes[] notesArray;

	public String getErrorCode() {
		return errorCode;
	}
	public NotesListResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}
	
	public Notes[] getNotesArray() {
		return notesArray;
	}
	
	public NotesListResponse setNotesArray(Notes[] notesArray) {
		this.notesArray = notesArray;
		return this;
	}
	
	@Override
	public String toString() {
		// Arrays.toString prints null for a missing notesArray, [] for an empty one, and each note
		// through Notes.toString otherwise.
		return "NotesListResponse [errorCode=" + errorCode + ", notesArray="
				+ Arrays.toString(notesArray) + "]";
	}
	

}
