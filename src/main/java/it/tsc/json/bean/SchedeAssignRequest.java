/*
 * Carries four values as a serializable bean: an integer schedeID, a userEmailAssegnata string,
 * and lastChangeData and lastChangeUser strings. It exposes them to JsonableAdapter through
 * getFields, which builds the field descriptors on its first call and reuses them for every
 * instance. Each setter returns the same object, so a request can be filled in one chained
 * expression.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeAssignRequest extends JsonableAdapter implements Serializable{
	
	/**
	 * Static, so every instance shares it; it is built lazily in getFields. Being static, it is
	 * not written out when an instance is serialized.
	 */
	private static JsonableField FIELDS[];
	private Integer schedeID;
	private String userEmailAssegnata;
	private String lastChangeData;
	private String lastChangeUser;
	
	@Override
	public JsonableField[] getFields() throws JsonableException {
		if ( FIELDS == null ) {
			int index = 0;
			// The length must equal the number of entries added below. One extra entry would throw
			// ArrayIndexOutOfBoundsException, and one fewer would leave a trailing null slot.
			JsonableField[] fields = new JsonableField[4];
			// Java evaluates fields[index] before the right-hand side, so the slot and the SN
			// lookup both use the current index (0 here), and index then becomes 1. Descriptors
			// follow this listed order, not the order the fields are declared in.
			fields[index] = new JsonableField( SN[index++], "schedeID", this.getClass(), true );
			fields[index] = new JsonableField( SN[index++], "lastChangeData", this.getClass(), true);
			fields[index] = new JsonableField( SN[index++], "lastChangeUser", this.getClass(), true);
			fields[index] = new JsonableField( SN[index++], "userEmailAssegnata", this.getClass(), true);
			// FIELDS is assigned only after every slot is filled. If a JsonableField constructor
			// throws, FIELDS stays null and the next call builds the array again.
			FIELDS = fields;
		}
		return FIELDS;
	}

	public Integer getSchedeID() {
		return schedeID;
	}
	
	/**
	 * Returns this so that calls chain, for example new
	 * SchedeAssignRequest().setSchedeID(7).setUserEmailAssegnata(mail).
	 */
	public SchedeAssignRequest setSchedeID(Integer schedeID) {
		this.schedeID = schedeID;
		return this;
	}

	public String getUserEmailAssegnata() {
		return userEmailAssegnata;
	}
	
	public SchedeAssignRequest setUserEmailAssegnata(String userEmailAssegnata) {
		this.userEmailAssegnata = userEmailAssegnata;
		return this;
	}

	
	public String getLastChangeData() {
		return lastChangeData;
	}

	public SchedeAssignRequest setLastChangeData(String lastChangeData) {
		this.lastChangeData = lastChangeData;
		return this;
	}

	public String getLastChangeUser() {
		return lastChangeUser;
	}

	public SchedeAssignRequest setLastChangeUser(String lastChangeUser) {
		this.lastChangeUser = lastChangeUser;
		return this;
	}

	@Override
	public String toString() {
		return "SchedeAssignRequest [ schedeID= " + schedeID + " lastChangeData= " + lastChangeData + " lastChangeUser= " + lastChangeUser + ", userEmailAssegnata= " + userEmailAssegnata + " ]";
	}
	
}
