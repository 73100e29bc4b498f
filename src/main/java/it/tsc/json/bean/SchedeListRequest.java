/*
 * Request bean for listing schede, carrying a locationID, an email and a pageNumber. getFields
 * describes all three with a table cached per class, and every entry passes true. The chained
 * setters let a caller build the whole request in one expression.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeListRequest extends JsonableAdapter implements Serializable {
	
	private static JsonableField[] FIELDS = null;
	private Integer locationID;
	private String email;
	/**
	 * pageNumber is a boxed Integer, so an unset page is null. This bean enforces no lower bound
	 * such as 0 or 1.
	 */
	private Integer pageNumber;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			// Three slots are filled in declaration order, so SN[0], SN[1] and SN[2] go with
			// locationID, email and pageNumber.
			JsonableField[] fields = new JsonableField[3];
			fields[i] = new JsonableField(SN[i++], "locationID", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "email", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "pageNumber", getClass(), true);

			FIELDS = fields;
		}
		return FIELDS;
	}
	public Integer getLocationID() {
		return locationID;
	}
	public SchedeListRequest setLocationID(Integer locationID) {
		this.locationID = locationID;
		return this;
	}
	public String getEmail() {
		return email;
	}
	public SchedeListRequest setEmail(String email) {
		this.email = email;
		return this;
	}
	public Integer getPageNumber() {
		return pageNumber;
	}
	public SchedeListRequest setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
		return this;
	}
	/**
	 * Pairs are separated by single spaces, with no commas.
	 */
	public String toString() {
		return ("SchedeListRequest [ "
				+ "locationID= " + locationID + " "
				+ "email= " + email + " "
				+ "pageNumber= " + pageNumber
				+ " ]");
	}

}
