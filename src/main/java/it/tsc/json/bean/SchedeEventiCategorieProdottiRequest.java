/*
 * Serializable bean holding a single schedeEventiID. getFields exposes it through one descriptor
 * that is built lazily and shared by every instance, and the setter returns the object for
 * chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeEventiCategorieProdottiRequest extends JsonableAdapter implements Serializable{

	private static JsonableField FIELDS[];
	private Integer schedeEventiID;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if ( FIELDS == null )
		{
			int index = 0;
			// One slot for one entry. FIELDS receives the array only after the slot is filled, so
			// a failed constructor leaves FIELDS null and the next call retries.
			JsonableField[] fields = new JsonableField[1];
			fields[index] = new JsonableField( SN[index++], "schedeEventiID", this.getClass(), true);
			FIELDS = fields;
		}
		return FIELDS;
	}
	
	public Integer getSchedeEventiID() {
		return schedeEventiID;
	}
	
	public SchedeEventiCategorieProdottiRequest setSchedeEventiID(Integer schedeEventiID) {
		this.schedeEventiID = schedeEventiID;
		return this;
	}
	
	@Override
	public String toString() {
		return "SchedeEventiCategorieProdottiRequest [ schedeEventiID= " + schedeEventiID + " ]";
	}
	
}
