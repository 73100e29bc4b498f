/*
 * Serializable bean holding the values for a new event. These are a schedeID, created and
 * eventDate strings, a description, a note, a preventivoID, a visitaID, and an array of prodotti
 * IDs. getFields builds eight descriptors on its first call, with schedeID first, and caches them
 * in a static array shared by all instances. The first four descriptors pass true as their final
 * argument and the last four pass false. Each setter returns the object, so a request can be
 * assembled in one chained expression.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class SchedeEventiInsertRequest extends JsonableAdapter implements Serializable {

    /**
     * Static and lazily filled, so one array serves every instance. Being static, it is not part
     * of the serialized state.
     */
    private static JsonableField  FIELDS[];
    private String  created;
    private String  eventDate;
    private String  description;
    private String  note;
    private Integer preventivoID;
    private Integer visitaID;
    /**
     * An array of boxed Integers, so individual elements may be null. The array itself is stored
     * by reference.
     */
    private Integer[] prodottiIDList;
    private Integer schedeID;

    @Override
    public JsonableField[] getFields() throws JsonableException {
        if ( FIELDS == null ) {
            int      index = 0;
            // Eight slots for the eight properties. Descriptor order starts with schedeID even
            // though that field is declared last.
            JsonableField[] fields = new JsonableField[8];
            // fields[index] is resolved before SN[index++] runs, so both use position 0 here, and
            // the pattern repeats up to 7.
            fields[index] = new JsonableField( SN[index++], "schedeID"        , this.getClass(), true );
            fields[index] = new JsonableField( SN[index++], "created"        , this.getClass(), true );
            fields[index] = new JsonableField( SN[index++], "eventDate"      , this.getClass(), true );
            fields[index] = new JsonableField( SN[index++], "description"    , this.getClass(), true );
            // The last four entries pass false as their final argument, while the first four pass
            // true.
            fields[index] = new JsonableField( SN[index++], "note"           , this.getClass(), false);
            fields[index] = new JsonableField( SN[index++], "preventivoID"   , this.getClass(), false);
            fields[index] = new JsonableField( SN[index++], "visitaID"       , this.getClass(), false);
            fields[index] = new JsonableField( SN[index++], "prodottiIDList" , this.getClass(), false);
            // The array is published only when complete. If a constructor above throws, FIELDS
            // remains null and the next call rebuilds it.
            FIELDS = fields;
        }
        return FIELDS;
    }
    
    public String getCreated() {
        return created;
    }

    public SchedeEventiInsertRequest setCreated(String created) {
        this.created = created;
        return this;
    }

    public String getEventDate() {
        return eventDate;
    }
    
    public Integer getSchedeID() {
		return schedeID;
	}
    
    public SchedeEventiInsertRequest setSchedeID(Integer schedeID) {
		this.schedeID = schedeID;
		return this;
	}
    
    public SchedeEventiInsertRequest setEventDate(String eventDate) {
        this.eventDate = eventDate;
        return this;
    }
    
    public String getDescription() {
        return description;
    }
    
    public SchedeEventiInsertRequest setDescription(String description) {
        this.description = description;
        return this;
    }
    
    public String getNote() {
        return note;
    }
    
    public SchedeEventiInsertRequest setNote(String note) {
        this.note = note;
        return this;
    }
    
    public Integer getPreventivoID() {
        return preventivoID;
    }
    
    public SchedeEventiInsertRequest setPreventivoID(Integer preventivoID) {
        this.preventivoID = preventivoID;
        return this;
    }
    
    public Integer getVisitaID() {
        return visitaID;
    }
    
    public SchedeEventiInsertRequest setVisitaID(Integer visitaID) {
        this.visitaID = visitaID;
        return this;
    }
    
    public Integer[] getProdottiIDList() {
		return prodottiIDList;
	}
	
	/**
	 * Stores the caller's array without copying it. For example, passing {4, 9} and later setting
	 * its first element to 5 changes what getProdottiIDList returns.
	 */
	public SchedeEventiInsertRequest setProdottiIDList(Integer[] prodottiIDList) {
		this.prodottiIDList = prodottiIDList;
		return this;
	}
	
	@Override
    public String toString() {
        // Arrays.toString shows the ID list as [4, 9], or as null when it is unset.
        return "SchedeEventiInsertRequest [ schedeID = " + schedeID
        		+ " created = " + created
                + ", eventDate = " + eventDate
                + ", description = " + description
                + ", note = " + note
                + ", preventivoID = " + preventivoID
                + ", visitaID = " + visitaID
                + ", prodottiIDList = " + Arrays.toString(prodottiIDList) + " ]";
    }
}
