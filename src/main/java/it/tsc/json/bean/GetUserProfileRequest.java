/*
 * Holds an email and pwd pair. It is described by a two-entry table built on the first getFields
 * call and shared by all instances through the static FIELDS; setters return this for chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class GetUserProfileRequest extends JsonableAdapter implements
        Serializable {

    private static JsonableField[] FIELDS;

    public JsonableField[] getFields() throws JsonableException {
        if (FIELDS == null) {
            int f = 0;
            // Two slots for two entries, both passing true. Email takes SN[0] and pwd takes SN[1],
            // because each slot index is read before f++ advances it.
            JsonableField[] fields = new JsonableField[2];
            fields[f] = new JsonableField(SN[f++], "email", getClass(), true);
            fields[f] = new JsonableField(SN[f++], "pwd", getClass(), true);
            FIELDS = fields;
        }
        return FIELDS;
    }

    private String email;
    private String pwd;

    public GetUserProfileRequest() {
    }

    public String getEmail() {
        return this.email;
    }

    public GetUserProfileRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getPwd() {
        return this.pwd;
    }

    public GetUserProfileRequest setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    @Override
    public String toString() {
        return "GetUserProfileRequest [email=" + email + ", pwd=" + pwd + "]";
    }


}
