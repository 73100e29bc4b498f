/*
 * Holds nine String properties and describes them to the JsonableAdapter code through getFields,
 * which returns a table of JsonableField entries. The table is built by the first getFields call
 * that finds the static FIELDS empty, and that same array is then returned to every later call on
 * any instance. Setters return the object itself so several values can be set in one chained
 * expression, and toString renders all nine values.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class NotesWriteRequest extends JsonableAdapter implements Serializable {

	/**
	 * Shared by every instance of this class; stays null until getFields fills it.
	 */
	private static JsonableField[] FIELDS;
	
	private String locationCode;
	private String email;
	private String name;
	private String imageUrlUser;
	private String date;
	private String timer;
	private String place;
	private String customer;
	private String text;

	/**
	 * Each entry names its Java field by a string literal, so renaming a field means editing that
	 * string too. Position i both stores the entry and selects SN[i], so reordering lines changes
	 * which SN element goes with which field. The array size 9 must equal the number of entries: a
	 * tenth line without raising it throws ArrayIndexOutOfBoundsException, and SN must hold at
	 * least nine elements.
	 */
	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			JsonableField[] fields = new JsonableField[9];
			fields[i] = new JsonableField(SN[i], "locationCode", this.getClass(), true); ++i;
			fields[i] = new JsonableField(SN[i], "email", this.getClass(), true); ++i;
			fields[i] = new JsonableField(SN[i], "name", this.getClass(), true); ++i;
			
			// The first three entries pass true as the last argument; this one and every later
			// entry pass false.
			fields[i] = new JsonableField(SN[i], "imageUrlUser", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "date", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "timer", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "place", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "customer", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "text", this.getClass(), false); ++i;
			// Assigned only after all nine slots are filled; if any JsonableField constructor
			// throws first, FIELDS stays null and the next call rebuilds from scratch.
			FIELDS = fields;
		}
		return FIELDS;
	}

	public String getLocationCode() {
		return locationCode;
	}

	/**
	 * Each setter returns this, e.g. new NotesWriteRequest().setEmail(e).setText(t) sets both and
	 * yields the same object.
	 */
	public NotesWriteRequest setLocationCode(String locationCode) {
		this.locationCode = locationCode;
		return this;
	}

	public String getEmail() {
		return email;
	}

	public NotesWriteRequest setEmail(String email) {
		this.email = email;
		return this;
	}

	public String getName() {
		return name;
	}

	public NotesWriteRequest setName(String name) {
		this.name = name;
		return this;
	}

	public String getImageUrlUser() {
		return imageUrlUser;
	}

	public NotesWriteRequest setImageUrlUser(String imageUrlUser) {
		this.imageUrlUser = imageUrlUser;
		return this;
	}

	public String getDate() {
		return date;
	}

	public NotesWriteRequest setDate(String date) {
		this.date = date;
		return this;
	}

	public String getPlace() {
		return place;
	}

	public NotesWriteRequest setPlace(String place) {
		this.place = place;
		return this;
	}

	public String getCustomer() {
		return customer;
	}

	public NotesWriteRequest setCustomer(String customer) {
		this.customer = customer;
		return this;
	}

	public String getText() {
		return text;
	}

	public NotesWriteRequest setText(String text) {
		this.text = text;
		return this;
	}

	public String getTimer() {
		return timer;
	}

	public NotesWriteRequest setTimer(String timer) {
		this.timer = timer;
		return this;
	}

	/**
	 * Prints name before email, unlike the declaration order; a null property is appended as the
	 * text "null".
	 */
	@Override
	public String toString() {
		return new StringBuilder()
				.append("NotesWriteRequest [locationCode=").append(locationCode)
				.append(", name=").append(name)
				.append(", email=").append(email)
				.append(", imageUrlUser=").append(imageUrlUser)
				.append(", date=").append(date)
				.append(", timer=").append(timer)
				.append(", place=").append(place)
				.append(", customer=").append(customer)
				.append(", text=").append(text)
				.append("]").toString();
	}

}
