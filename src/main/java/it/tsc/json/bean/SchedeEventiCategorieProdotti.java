/*
 * Serializable bean that pairs an integer categoriaProdottiID with a descrizione string. getFields
 * builds the two descriptors on its first call and caches them in a static array shared by all
 * instances. Setters return this, so values can be set in one chained expression.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeEventiCategorieProdotti extends JsonableAdapter implements Serializable{

	private static JsonableField FIELDS[];
	private Integer categoriaProdottiID;
	private String descrizione;
	
	@Override
	public JsonableField[] getFields() throws JsonableException {
		if ( FIELDS == null ) {
			int index = 0;
			// Two slots, filled in the order categoriaProdottiID then descrizione. The
			// post-increment keeps each slot aligned with the SN position it reads.
			JsonableField[] fields = new JsonableField[2];
			fields[index] = new JsonableField( SN[index++], "categoriaProdottiID", this.getClass(), true);
			fields[index] = new JsonableField( SN[index++], "descrizione", this.getClass(), true);
			FIELDS = fields;
		}
		return FIELDS;
	}
	
	public Integer getCategoriaProdottiID() {
		return categoriaProdottiID;
	}
	
	/**
	 * Returns this for chaining. A null ID is stored as given, with no check.
	 */
	public SchedeEventiCategorieProdotti setCategoriaProdottiID(Integer categoriaProdottiID) {
		this.categoriaProdottiID = categoriaProdottiID;
		return this;
	}
	
	public String getDescrizione() {
		return descrizione;
	}
	
	public SchedeEventiCategorieProdotti setDescrizione(String descrizione) {
		this.descrizione = descrizione;
		return this;
	}
	
	@Override
	public String toString() {
		return "SchedeCategoriaMerceologica [ categoriaProdottiID= " + categoriaProdottiID + " descrizione= " + descrizione + " ]";
	}	
	
}
