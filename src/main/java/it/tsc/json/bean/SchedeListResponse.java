/*
 * Response bean that returns an error code together with the list of Schede and four lookup
 * arrays: merceological categories, product categories, preventivo types and visita types.
 * getFields builds a six-entry table once per class; errorCode passes true and the five arrays
 * pass false. The chained setters attach each array. toString prints every array element by
 * element through each element's own toString.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class SchedeListResponse extends JsonableAdapter implements Serializable {
	
	private static JsonableField[] FIELDS = null;
	private String errorCode;
	private Schede[] schedeArray;
	private SchedeCategoriaMerceologica[] schedeCategoriaMerceologicaArray;
	/**
	 * The field names spelled Arrey are used as they stand. The getFields strings and the
	 * accessors repeat that spelling exactly.
	 */
	private SchedeEventiCategorieProdotti[] schedeEventiCategorieProdottiArrey;
	private SchedeEventiTipoPreventivo[] schedeEventiTipoPreventivoArrey;
	private SchedeEventiTipoVisita[] schedeEventiTipoVisitaArrey;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			// Six slots are filled in declaration order. So SN[0] goes with errorCode and SN[5]
			// with schedeEventiTipoVisitaArrey.
			JsonableField[] fields = new JsonableField[6];
			fields[i] = new JsonableField(SN[i++], "errorCode", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "schedeArray", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "schedeCategoriaMerceologicaArray", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "schedeEventiCategorieProdottiArrey", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "schedeEventiTipoPreventivoArrey", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "schedeEventiTipoVisitaArrey", getClass(), false);

			FIELDS = fields;
		}
		return FIELDS;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public SchedeListResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}
	public Schede[] getSchedeArray() {
		return schedeArray;
	}
	/**
	 * The bean keeps the reference, not a copy. The array may be null or empty.
	 */
	public SchedeListResponse setSchedeArray(Schede[] schedeArray) {
		this.schedeArray = schedeArray;
		return this;
	}
	public SchedeCategoriaMerceologica[] getSchedeCategoriaMerceologicaArray() {
		return schedeCategoriaMerceologicaArray;
	}
	public SchedeListResponse setSchedeCategoriaMerceologicaArray(SchedeCategoriaMerceologica[] schedeCategoriaMerceologicaArray) {
		this.schedeCategoriaMerceologicaArray = schedeCategoriaMerceologicaArray;
		return this;
	}
	public SchedeEventiCategorieProdotti[] getSchedeEventiCategorieProdottiArrey() {
		return schedeEventiCategorieProdottiArrey;
	}
	public SchedeListResponse setSchedeEventiCategorieProdottiArrey(SchedeEventiCategorieProdotti[] schedeEventiCategorieProdottiArrey) {
		this.schedeEventiCategorieProdottiArrey = schedeEventiCategorieProdottiArrey;
		return this;
	}
	public SchedeEventiTipoPreventivo[] getSchedeEventiTipoPreventivoArrey() {
		return schedeEventiTipoPreventivoArrey;
	}
	public SchedeListResponse setSchedeEventiTipoPreventivoArrey(SchedeEventiTipoPreventivo[] schedeEventiTipoPreventivoArrey) {
		this.schedeEventiTipoPreventivoArrey = schedeEventiTipoPreventivoArrey;
		return this;
	}
	public SchedeEventiTipoVisita[] getSchedeEventiTipoVisitaArrey() {
		return schedeEventiTipoVisitaArrey;
	}
	public SchedeListResponse setSchedeEventiTipoVisitaArrey(SchedeEventiTipoVisita[] schedeEventiTipoVisitaArrey) {
		this.schedeEventiTipoVisitaArrey = schedeEventiTipoVisitaArrey;
		return this;
	}
	/**
	 * Each element prints through its own toString. A visita type with id 3 appears as
	 * SchedeEventiTipoVisita [ tipologiaVisitaID= 3 descrizione= ... ], and an unset array prints
	 * as null.
	 */
	public String toString() {
		return ("SchedeListResponse [ "
				+ "errorCode= " + errorCode + ", "
				+ "schedeArray= " + Arrays.toString(schedeArray) + ", "
				+ "schedeCategoriaMerceologicaArray= " + Arrays.toString(schedeCategoriaMerceologicaArray) + ", "
				+ "schedeEventiCategorieProdottiArrey= " + Arrays.toString(schedeEventiCategorieProdottiArrey) + ", "
				+ "schedeEventiTipoPreventivoArrey= " + Arrays.toString(schedeEventiTipoPreventivoArrey) + ", "
				+ "schedeEventiTipoVisitaArrey= " + Arrays.toString(schedeEventiTipoVisitaArrey)
				+ " ]");
	}

}
