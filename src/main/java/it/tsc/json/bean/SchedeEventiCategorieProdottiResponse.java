/*
 * Serializable bean returning an errorCode string together with an array of strings in
 * categoriaProdottiList. getFields lists both through two descriptors built once and shared
 * class-wide. Setters return the object, so a response can be assembled by chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class SchedeEventiCategorieProdottiResponse extends JsonableAdapter implements Serializable{

	private static JsonableField FIELDS[];
	private String errorCode;
	/**
	 * May be null or empty. Whatever array the setter receives is kept by reference.
	 */
	private String[] categoriaProdottiList;
	
	@Override
	public JsonableField[] getFields() throws JsonableException {
		if ( FIELDS == null ) {
			int index = 0;
			JsonableField[] fields = new JsonableField[2];
			fields[index] = new JsonableField( SN[index++], "errorCode", this.getClass(), true );
			// This descriptor passes false as its final argument, unlike the errorCode entry
			// before it.
			fields[index] = new JsonableField( SN[index++], "categoriaProdottiList", this.getClass(), false );
			FIELDS = fields;
		}
		return FIELDS;
	}
	
	public String getErrorCode() {
		return errorCode;
	}
	
	public SchedeEventiCategorieProdottiResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	
	public String[] getCategoriaProdottiList() {
		return categoriaProdottiList;
	}

	/**
	 * Keeps the caller's array itself rather than a copy, so later changes to that array show up
	 * in this response.
	 */
	public SchedeEventiCategorieProdottiResponse setCategoriaProdottiList(String[] categoriaProdottiList) {
		this.categoriaProdottiList = categoriaProdottiList;
		return this;
	}

	@Override
	public String toString() {
		// Arrays.toString renders the list as [a, b], and a null list as null.
		return "SchedeEventiCategorieProdottiResponse [ errorCode= " + errorCode +",categoriaProdottiList = " + Arrays.toString(categoriaProdottiList) + " ]";
	}
	
}
