/*
 * Serializable bean holding a schedeID together with lastChangeData and lastChangeUser strings.
 * getFields creates the three descriptors in that order on its first call and caches them for the
 * whole class in FIELDS. Each setter returns the same object, so a request can be built in one
 * chained expression.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeDeleteRequest extends JsonableAdapter implements Serializable{

	private static JsonableField FIELDS[];
	private Integer schedeID;
	private String lastChangeData;
	private String lastChangeUser;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if ( FIELDS == null )
		{
			int index = 0;
			// The length 3 matches the three assignments below. Because index++ sits inside
			// SN[...], each slot and its SN lookup use the same position, which runs 0, 1, 2.
			JsonableField[] fields = new JsonableField[3];
			fields[index] = new JsonableField( SN[index++], "schedeID", this.getClass(), true);
			fields[index] = new JsonableField( SN[index++], "lastChangeData", this.getClass(), true);
			fields[index] = new JsonableField( SN[index++], "lastChangeUser", this.getClass(), true);
			FIELDS = fields;
		}
		return FIELDS;
	}
	
	public Integer getSchedeID() {
		return schedeID;
	}
	
	/**
	 * Stores the Integer exactly as given, including null. No range check is made here.
	 */
	public SchedeDeleteRequest setSchedeID(Integer schedeID) {
		this.schedeID = schedeID;
		return this;
	}
	
	public String getLastChangeData() {
		return lastChangeData;
	}
	
	public SchedeDeleteRequest setLastChangeData(String lastChangeData) {
		this.lastChangeData = lastChangeData;
		return this;
	}
	
	public String getLastChangeUser() {
		return lastChangeUser;
	}
	
	public SchedeDeleteRequest setLastChangeUser(String lastChangeUser) {
		this.lastChangeUser = lastChangeUser;
		return this;
	}
	
	@Override
	public String toString() {
		return "SchedeDeleteRequest [ schedeID= " + schedeID + ", lastChangeData= " + lastChangeData + ", lastChangeUser= " + lastChangeUser + " ]";
	}
	
}
