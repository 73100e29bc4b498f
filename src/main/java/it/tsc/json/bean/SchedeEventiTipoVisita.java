/*
 * Bean that pairs a tipologiaVisitaID with its descrizione. getFields describes both values
 * through a two-entry table cached in a static field after the first call, and the setters return
 * this so calls can be chained.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeEventiTipoVisita extends JsonableAdapter implements Serializable {

	private static JsonableField[] FIELDS = null;
	private Integer tipologiaVisitaID;
	private String descrizione;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			// The array length must equal the number of assignments that follow. A third field
			// added without growing the array throws ArrayIndexOutOfBoundsException on the first
			// getFields call.
			JsonableField[] fields = new JsonableField[2];
			fields[i] = new JsonableField(SN[i++], "tipologiaVisitaID", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "descrizione", getClass(), true);

			FIELDS = fields;
		}
		return FIELDS;
	}

	public Integer getTipologiaVisitaID() {
		return tipologiaVisitaID;
	}
	public SchedeEventiTipoVisita setTipologiaVisitaID(Integer tipologiaVisitaID) {
		this.tipologiaVisitaID = tipologiaVisitaID;
		return this;
	}
	public String getDescrizione() {
		return descrizione;
	}
	public SchedeEventiTipoVisita setDescrizione(String descrizione) {
		this.descrizione = descrizione;
		return this;
	}
	public String toString() {
		return ("SchedeEventiTipoVisita [ "
				+ "tipologiaVisitaID= " + tipologiaVisitaID + " "
				+ "descrizione= " + descrizione
				+ " ]");
	}

}
