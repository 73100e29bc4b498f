/*
 * Pairs an errorCode with an array of Lists entries and describes both to the JsonableAdapter base
 * through getFields. The descriptors are built on the first getFields call and cached in a static
 * array shared by all instances, and setters return this so they can be chained.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class ListsListResponse extends JsonableAdapter implements Serializable{


	/**
	 * Null until the first getFields call; the same two-element array is returned on every call
	 * afterwards.
	 */
	private static JsonableField FIELDS[] = null;

	public ListsListResponse() {
		super();
	}

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if(FIELDS == null){
			int i = 0;
			// errorCode takes SN entry 0. fListsArray carries the name listsArray, matching the
			// field below, and takes entry 1.
			JsonableField 
				fErrorCode = new JsonableField(SN[i++], "errorCode", this.getClass(), true),
				fListsArray = new JsonableField(SN[i++], "listsArray", this.getClass(), false);
			FIELDS = new JsonableField[]{ fErrorCode, fListsArray };
		}
		return FIELDS;
	}
	
	
	 private String errorCode;	
	 private Lists[] listsArray;

	public String getErrorCode() {
		return errorCode;
	}
	public ListsListResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}
	
	public Lists[] getListsArray() {
		return listsArray;
	}
	
	public ListsListResponse setListsArray(Lists[] listsArray) {
		this.listsArray = listsArray;
		return this;
	}
	
	@Override
	public String toString() {
		// Arrays.toString prints null for a missing listsArray, [] for an empty one, and each
		// entry through Lists.toString otherwise.
		return "ListsListResponse [errorCode=" + errorCode + ", listsArray="
				+ Arrays.toString(listsArray) + "]";
	}
	

}
