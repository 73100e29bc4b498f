/*
 * Carries a single autenticationCode String for a confirmation request, with a getter and a setter
 * that returns this. getFields lazily builds a one-entry JsonableField array and caches it in a
 * static field shared by all instances. The entry pairs the name with SN[0] and the flag true.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class UserConfirmationRequest extends JsonableAdapter implements Serializable {

    private static JsonableField[] FIELDS = null;

    @Override
    public JsonableField[] getFields() throws JsonableException {

        if (FIELDS == null) {

            int i = 0;

            JsonableField[] fields = new JsonableField[1];

            // With i starting at 0, the index i++ yields slot 0 before SN[i - 1] is read with i
            // now 1, so both refer to index 0.
            fields[i++] = new JsonableField(SN[i - 1], "autenticationCode", this.getClass(), true);

            FIELDS = fields;

        }//--END if (FIELDS == null)

        return FIELDS;

    }//--END JsonableField[] getFields()

    //---START PROPERTY--autenticationCode---------------------------------------------------
    private String autenticationCode;

    public String getAutenticationCode() {
        return autenticationCode;
    }

    public UserConfirmationRequest setAutenticationCode(String autenticationCode) {
        this.autenticationCode = autenticationCode;
        return this;
    }

    @Override
    public String toString() {

        return "UserConfirmationRequest [ autenticationCode= " + autenticationCode + " ]";

    }//--END String toString()

}//--END CLASS--UserConfirmationRequest
