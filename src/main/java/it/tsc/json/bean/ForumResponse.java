/*
 * Holds only an error code. It is described by a one-entry descriptor table that is built on the
 * first getFields call and shared by all instances through the static FIELDS; the setter returns
 * this for chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class ForumResponse extends JsonableAdapter implements Serializable {

    private static JsonableField[] FIELDS;

    public JsonableField[] getFields() throws JsonableException {
        if (FIELDS == null) {
            int f = 0;
            // Size 1 matches the single errorCode entry, which takes SN[0] because the slot index
            // is read before f++ advances it.
            JsonableField[] fields = new JsonableField[1];
            fields[f] = new JsonableField(SN[f++], "errorCode", getClass(), true);
            FIELDS = fields;
        }
        return FIELDS;
    }

    private String errorCode;

    public ForumResponse() {
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public ForumResponse setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    @Override
    public String toString() {
        return "ForumResponse [errorCode=" + errorCode + "]";
    }


}
