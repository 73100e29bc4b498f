/*
 * Serializable bean holding a single schedeEventiID. getFields exposes it through one descriptor
 * created on first use and cached for the whole class, and the setter returns the object for
 * chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeEventiDeleteRequest  extends JsonableAdapter implements Serializable{
	
	private static JsonableField FIELDS[];
	private Integer schedeEventiID;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if ( FIELDS == null )
		{
			int index = 0;
			// A single slot. The static cache means every instance gets back this same array.
			JsonableField[] fields = new JsonableField[1];
			fields[index] = new JsonableField( SN[index++], "schedeEventiID", this.getClass(), true);
			FIELDS = fields;
		}
		return FIELDS;
	}
	
	public Integer getSchedeEventiID() {
		return schedeEventiID;
	}
	
	public SchedeEventiDeleteRequest setSchedeEventiID(Integer schedeEventiID) {
		this.schedeEventiID = schedeEventiID;
		return this;
	}
	
	@Override
	public String toString() {
		return "SchedeEventiDeleteRequest [ schedeEventiID= " + schedeEventiID + " ]";
	}
	
}
