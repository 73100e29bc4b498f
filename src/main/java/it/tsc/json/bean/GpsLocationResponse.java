/*
 * Pairs an error code with an array of Gps points. It is described by a two-entry descriptor table
 * built on the first getFields call and cached in the static FIELDS shared by all instances;
 * setters return this.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class GpsLocationResponse extends JsonableAdapter implements
        Serializable {

    private static JsonableField[] FIELDS;

    public JsonableField[] getFields() throws JsonableException {
        if (FIELDS == null) {
            int f = 0;
            JsonableField[] fields = new JsonableField[2];
            fields[f] = new JsonableField(SN[f++], "errorCode", getClass(),
                    true);
            fields[f] = new JsonableField(SN[f++], "gpsArray", getClass(), false);
            FIELDS = fields;
        }
        return FIELDS;
    }

    private String errorCode;

    /**
     * Stored and returned by reference with no copy, so later changes to the caller's array show
     * through this bean.
     */
    private Gps[] gpsArray;

    public GpsLocationResponse() {
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public GpsLocationResponse setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public Gps[] getGpsArray() {
        return gpsArray;
    }

    public GpsLocationResponse setGpsArray(Gps[] gpsArray) {
        this.gpsArray = gpsArray;
        return this;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for a null array and otherwise calls each element's Gps
        // toString inside brackets, so a one-point array prints as [Gps [latitude=..., ...]].
        return "GpsLocationResponse [errorCode=" + errorCode + ", gpsArray="
                + Arrays.toString(gpsArray) + "]";
    }

}
