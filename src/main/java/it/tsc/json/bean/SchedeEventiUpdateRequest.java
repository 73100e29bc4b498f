/*
 * Request bean that holds the values for updating one event record: its id, created and eventDate
 * as strings, description, note, the preventivo and visita ids, and an array of product ids.
 * getFields builds an eight-entry JsonableField table once per class and shares it between
 * instances. The chained setters fill an instance, and toString renders it for logs.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class SchedeEventiUpdateRequest extends JsonableAdapter implements Serializable {

	private static JsonableField[] FIELDS = null;
	private Integer schedeEventiID;
	/**
	 * created and eventDate are plain Strings, and this bean enforces no date format on either.
	 */
	private String created;
	private String eventDate;
	private String description;
	private String note;
	private Integer preventivoID;
	private Integer visitaID;
	/**
	 * The type is a boxed Integer array, so both the array and any single element can be null.
	 */
	private Integer[] prodottiIDList;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			// There are eight slots, one per assignment below. SN is read at indexes 0 through 7
			// in the same order, so this order decides which SN entry goes with each field.
			JsonableField[] fields = new JsonableField[8];
			// The first four entries pass true and the last four pass false.
			fields[i] = new JsonableField(SN[i++], "schedeEventiID", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "created", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "eventDate", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "description", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "note", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "preventivoID", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "visitaID", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "prodottiIDList", getClass(), false);

			FIELDS = fields;
		}
		return FIELDS;
	}
	public Integer getSchedeEventiID() {
		return schedeEventiID;
	}
	public SchedeEventiUpdateRequest setSchedeEventiID(Integer schedeEventiID) {
		this.schedeEventiID = schedeEventiID;
		return this;
	}
	public String getCreated() {
		return created;
	}
	public SchedeEventiUpdateRequest setCreated(String created) {
		this.created = created;
		return this;
	}
	public String getEventDate() {
		return eventDate;
	}
	public SchedeEventiUpdateRequest setEventDate(String eventDate) {
		this.eventDate = eventDate;
		return this;
	}
	public String getDescription() {
		return description;
	}
	public SchedeEventiUpdateRequest setDescription(String description) {
		this.description = description;
		return this;
	}
	public String getNote() {
		return note;
	}
	public SchedeEventiUpdateRequest setNote(String note) {
		this.note = note;
		return this;
	}
	public Integer getPreventivoID() {
		return preventivoID;
	}
	public SchedeEventiUpdateRequest setPreventivoID(Integer preventivoID) {
		this.preventivoID = preventivoID;
		return this;
	}
	public Integer getVisitaID() {
		return visitaID;
	}
	public SchedeEventiUpdateRequest setVisitaID(Integer visitaID) {
		this.visitaID = visitaID;
		return this;
	}
	public Integer[] getProdottiIDList() {
		return prodottiIDList;
	}
	public SchedeEventiUpdateRequest setProdottiIDList(Integer[] prodottiIDList) {
		// The bean keeps the caller's array reference itself, not a copy. Any later change the
		// caller makes to an element shows through this bean.
		this.prodottiIDList = prodottiIDList;
		return this;
	}
	/**
	 * Arrays.toString prints the id array element by element, or null when it is unset.
	 */
	public String toString() {
		return ("SchedeEventiUpdateRequest [ "
				+ "schedeEventiID = " + schedeEventiID + ", "
				+ "created = " + created + ", "
				+ "eventDate = " + eventDate + ", "
				+ "description = " + description + ", "
				+ "note = " + note + ", "
				+ "preventivoID = " + preventivoID + ", "
				+ "visitaID = " + visitaID + ", "
				+ "prodottiGUIDList = " + Arrays.toString(prodottiIDList) + " "
				+ "]");
	}

}
