/*
 * Wraps one errorCode string in a chainable bean whose single JsonableField descriptor is created
 * by the first getFields call and kept in a static array for every later call and instance.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SubscribeResponse extends JsonableAdapter implements Serializable {

    private static JsonableField[] FIELDS = null;

    @Override
    public JsonableField[] getFields() throws JsonableException {
        if (FIELDS == null) {
            int i = 0;
            JsonableField[] fields = new JsonableField[1];
            fields[i] = new JsonableField(SN[i++], "errorCode", this.getClass(), true);
            FIELDS = fields;
        }
        return FIELDS;
    }
    
    
    private String errorCode;


    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Returns this so the value can be set inline while the response is built; null is accepted.
     */
    public SubscribeResponse setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    @Override
    public String toString() {
        return "SubscribeResponse [ errorCode= " + errorCode + " ]";
    }
}
