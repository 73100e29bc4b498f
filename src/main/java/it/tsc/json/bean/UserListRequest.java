/*
 * Carries a user-list query of four String properties: email, locationCode, locationCodeParent and
 * locationCodeSuper. Each has a getter and a setter that returns this for chaining. getFields
 * describes them as JsonableField entries, built on the first call and cached in a static field
 * shared by every instance. The first two entries pass true as the flag and the last two pass
 * false.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class UserListRequest extends JsonableAdapter implements Serializable {

    /**
     * Null until the first getFields call and never reset afterwards, so every instance gets the
     * same array.
     */
    private static JsonableField[] FIELDS = null;

    public JsonableField[] getFields() throws JsonableException {

        if (FIELDS == null) {

            int i = 0;

            // Four slots, matching the four entries below. The index walks 0 to 3 and reads SN[0]
            // to SN[3] alongside.
            JsonableField[] fields = new JsonableField[4];

            fields[i++] = new JsonableField(SN[i - 1], "email", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "locationCode", this.getClass(), true);
            // The flag switches to false from this entry on.
            fields[i++] = new JsonableField(SN[i - 1], "locationCodeParent", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "locationCodeSuper", this.getClass(), false);

            FIELDS = fields;

        }//--END if (FIELDS == null)

        // Returns the cached array itself, not a copy, so writes into it affect every later
        // caller.
        return FIELDS;

    }//--END JsonableField[] getFields()

    ////////////---START PROPERTY--email---------------------------------------------------
    private String email;

    public String getEmail() {
        return email;
    }

    public UserListRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    ////////////---START PROPERTY--locationCode---------------------------------------------------
    private String locationCode;

    public String getLocationCode() {
        return locationCode;
    }

    public UserListRequest setLocationCode(String locationCode) {
        this.locationCode = locationCode;
        return this;
    }

    ////////////---START PROPERTY--locationCodeParent---------------------------------------------------
    private String locationCodeParent;

    public String getLocationCodeParent() {
        return locationCodeParent;
    }

    public UserListRequest setLocationCodeParent(String locationCodeParent) {
        this.locationCodeParent = locationCodeParent;
        return this;
    }

    ////////////---START PROPERTY--locationCodeSuper---------------------------------------------------
    private String locationCodeSuper;

    public String getLocationCodeSuper() {
        return locationCodeSuper;
    }

    public UserListRequest setLocationCodeSuper(String locationCodeSuper) {
        this.locationCodeSuper = locationCodeSuper;
        return this;
    }

    ////////////---------------------------------------------------------------
    public String toString() {

        // Prints all four properties in getFields order; nulls appear as the text null.
        return "UserListRequest [ email= " + email + ", locationCode= " + locationCode + ", locationCodeParent= " + locationCodeParent + ", locationCodeSuper= " + locationCodeSuper + " ]";

    }//--END String toString()

}//--END CLASS--UserListRequest
