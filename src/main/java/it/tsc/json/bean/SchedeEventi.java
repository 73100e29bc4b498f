/*
 * Serializable bean for one event record. It holds a schedeEventiID, a schedeID, created and
 * eventDate strings, a descrizione, a note, and two integer tipologia IDs. getFields builds eight
 * descriptors on its first call and caches them in a static array shared by all instances. The
 * first five descriptors pass true as their final argument and the last three pass false. Setters
 * return the object, so a record can be filled by chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeEventi extends JsonableAdapter implements Serializable {

    /**
     * Shared class-wide and built only once, inside getFields. As a static field, it is not part
     * of an instance's serialized state.
     */
    private static JsonableField FIELDS[];
    private Integer schedeEventiID;
    private Integer schedeID;
    private String  created;
    private String  descrizione;
    private String  eventDate;
    private String  note;
    private Integer tipologiaPreventivoID;
    private Integer tipologiaVisitaID;
    
    @Override
    public JsonableField[] getFields() throws JsonableException {
        if ( FIELDS == null ) {
            int      index = 0;
            // Eight slots for eight entries. If a property is added without resizing, the array
            // overflows with ArrayIndexOutOfBoundsException; if an entry is dropped without
            // resizing, it ends with a null slot.
            JsonableField[] fields = new JsonableField[8];
            // The order here is the order that callers of getFields see, independent of the
            // declaration order above. index runs from 0 to 7, with each slot and its SN lookup
            // sharing the value.
            fields[index] = new JsonableField( SN[index++], "schedeEventiID"         , this.getClass(), true );
            fields[index] = new JsonableField( SN[index++], "schedeID"               , this.getClass(), true );
            fields[index] = new JsonableField( SN[index++], "created"                , this.getClass(), true );
            fields[index] = new JsonableField( SN[index++], "descrizione"            , this.getClass(), true );
            fields[index] = new JsonableField( SN[index++], "eventDate"              , this.getClass(), true );
            // From this entry on, the final argument is false, which sets note and the two
            // tipologia IDs apart from the first five properties.
            fields[index] = new JsonableField( SN[index++], "note"                   , this.getClass(), false);
            fields[index] = new JsonableField( SN[index++], "tipologiaPreventivoID"  , this.getClass(), false);
            fields[index] = new JsonableField( SN[index++], "tipologiaVisitaID"      , this.getClass(), false);
            // The array is stored only once it is complete. If any constructor call above throws,
            // FIELDS stays null and a later call rebuilds the array from scratch.
            FIELDS = fields;
        }
        return FIELDS;
    }
    public Integer getSchedeEventiID() {
        return schedeEventiID;
    }
    
    public SchedeEventi setSchedeEventiID(Integer schedeEventiID) {
        this.schedeEventiID = schedeEventiID;
        return this;
    }
    
    public Integer getSchedeID() {
        return schedeID;
    }
    
    public SchedeEventi setSchedeID(Integer schedeID) {
        this.schedeID = schedeID;
        return this;
    }
    
    public String getCreated() {
        return created;
    }
    
    public SchedeEventi setCreated(String created) {
        this.created = created;
        return this;
    }
    
    public String getEventDate() {
        return eventDate;
    }
    
    public SchedeEventi setEventDate(String eventDate) {
        this.eventDate = eventDate;
        return this;
    }

	public String getDescrizione() {
		return descrizione;
	}
	
	public SchedeEventi setDescrizione(String descrizione) {
		this.descrizione = descrizione;
		return this;
	}
	
	public String getNote() {
		return note;
	}
	
	public SchedeEventi setNote(String note) {
		this.note = note;
		return this;
	}
	
	public Integer getTipologiaPreventivoID() {
		return tipologiaPreventivoID;
	}
	
	public SchedeEventi setTipologiaPreventivoID(Integer tipologiaPreventivoID) {
		this.tipologiaPreventivoID = tipologiaPreventivoID;
		return this;
	}
	
	public Integer getTipologiaVisitaID() {
		return tipologiaVisitaID;
	}
	
	public SchedeEventi setTipologiaVisitaID(Integer tipologiaVisitaID) {
		this.tipologiaVisitaID = tipologiaVisitaID;
		return this;
	}
	
    @Override
    public String toString() {
        // Prints eventDate before descrizione, which differs from the getFields order. Unset
        // fields appear as null.
        return "SchedeEventi [schedeEventiID = " + schedeEventiID
                + ", schedeID = " + schedeID
                + ", created = " + created
                + ", eventDate = " + eventDate
                + ", descrizione = " + descrizione
                + ", note = " + note
                + ",tipologiaPreventivoID = " + tipologiaPreventivoID
                + ",tipologiaVisitaID = " + tipologiaVisitaID + "]";
    }
    
    
}
