/*
 * Serializable bean that pairs an integer categoriaMerceologicaID with a descrizione string.
 * getFields builds the two descriptors on its first call and caches them in a static array that
 * all instances share. Setters return this so that calls chain.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeCategoriaMerceologica extends JsonableAdapter implements Serializable{

	private static JsonableField FIELDS[];
	private Integer categoriaMerceologicaID;
	private String descrizione;
	
	@Override
	public JsonableField[] getFields() throws JsonableException {
		if ( FIELDS == null ) {
			int index = 0;
			// Two slots, filled in the order categoriaMerceologicaID then descrizione. FIELDS is
			// assigned only after both are set, so if a constructor fails, FIELDS stays null and
			// the next call tries again.
			JsonableField[] fields = new JsonableField[2];
			fields[index] = new JsonableField( SN[index++], "categoriaMerceologicaID", this.getClass(), true);
			fields[index] = new JsonableField( SN[index++], "descrizione", this.getClass(), true);
			FIELDS = fields;
		}
		return FIELDS;
	}
	
	public Integer getCategoriaMerceologicaID() {
		return categoriaMerceologicaID;
	}
	
	public SchedeCategoriaMerceologica setCategoriaMerceologicaID(Integer categoriaMerceologicaID) {
		this.categoriaMerceologicaID = categoriaMerceologicaID;
		return this;
	}
	
	public String getDescrizione() {
		return descrizione;
	}
	
	public SchedeCategoriaMerceologica setDescrizione(String descrizione) {
		this.descrizione = descrizione;
		return this;
	}
	
	@Override
	public String toString() {
		// Null fields print as the text null. For example, id 3 with no description gives
		// "categoriaMerceologicaID= 3 descrizione= null ]".
		return "SchedeCategoriaMerceologica [ categoriaMerceologicaID= " + categoriaMerceologicaID + " descrizione= " + descrizione + " ]";
	}	
	
}
