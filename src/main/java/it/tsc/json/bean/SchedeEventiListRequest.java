/*
 * Serializable bean holding two integers, a schedeID and a page number. getFields builds the two
 * descriptors on its first call and caches them in a static array shared by all instances. Setters
 * return the object, so a request can be filled by chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeEventiListRequest extends JsonableAdapter implements Serializable{
	
	private static JsonableField FIELDS[];
	private Integer schedeID;
	private Integer pageNumber;
	
	@Override
	public JsonableField[] getFields() throws JsonableException {
		if ( FIELDS == null ) {
			int index = 0;
			// Two slots: the schedeID entry goes at position 0 and the page-number entry at
			// position 1.
			JsonableField[] fields = new JsonableField[2];
			fields[index] = new JsonableField( SN[index++], "schedeID", this.getClass(), true );
			fields[index] = new JsonableField( SN[index++], "pagenumber", this.getClass(), true );
			FIELDS = fields;
		}
		return FIELDS;
	}
	
	public Integer getSchedeID() {
		return schedeID;
	}
	
	public SchedeEventiListRequest setSchedeID(Integer schedeID) {
		this.schedeID = schedeID;
		return this;
	}
	
	public Integer getPageNumber() {
		return pageNumber;
	}
	
	/**
	 * No bounds check is made. Zero, negative or null page numbers are stored exactly as given.
	 */
	public SchedeEventiListRequest setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
		return this;
	}
	
	@Override
	public String toString() {
		return "SchedeEventiListRequest [ schedeID= " + schedeID + ", pageNumber=" + pageNumber + " ]";
	}
}
