/*
 * Bean that pairs a tipologiaPreventivoID with its descrizione. getFields describes both values
 * with a two-entry table that it builds on the first call and then shares across instances; the
 * chained setters fill the values.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeEventiTipoPreventivo extends JsonableAdapter implements Serializable {

	private static JsonableField[] FIELDS = null;
	private Integer tipologiaPreventivoID;
	private String descrizione;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			JsonableField[] fields = new JsonableField[2];
			// Both entries pass true as the last argument. In SchedeEventiListResponse the array
			// entry passes false instead.
			fields[i] = new JsonableField(SN[i++], "tipologiaPreventivoID", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "descrizione", getClass(), true);

			FIELDS = fields;
		}
		return FIELDS;
	}

	public Integer getTipologiaPreventivoID() {
		return tipologiaPreventivoID;
	}
	public SchedeEventiTipoPreventivo setTipologiaPreventivoID(Integer tipologiaPreventivoID) {
		this.tipologiaPreventivoID = tipologiaPreventivoID;
		return this;
	}
	public String getDescrizione() {
		return descrizione;
	}
	public SchedeEventiTipoPreventivo setDescrizione(String descrizione) {
		this.descrizione = descrizione;
		return this;
	}
	/**
	 * Unset values print as null. The two pairs are separated by a single space, with no comma.
	 */
	public String toString() {
		return ("SchedeEventiTipoPreventivo [ "
				+ "tipologiaPreventivoID= " + tipologiaPreventivoID + " "
				+ "descrizione= " + descrizione
				+ " ]");
	}

}
