/*
 * Carries an email with a latitude and longitude pair. It is described by a three-entry table that
 * getFields builds lazily and shares across all instances through the static FIELDS. Setters
 * return this, so the three values can be set in one chained expression.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class GpsLocationRequest extends JsonableAdapter implements
        Serializable {

    private static JsonableField[] FIELDS;

    public JsonableField[] getFields() throws JsonableException {
        if (FIELDS == null) {
            int f = 0;
            // Three slots, one per entry, each passing true as the last argument. Email, latitude
            // and longitude take SN[0], SN[1] and SN[2] in that order, because each slot index is
            // read before f++ advances it.
            JsonableField[] fields = new JsonableField[3];
            fields[f] = new JsonableField(SN[f++], "email", getClass(), true);
            fields[f] = new JsonableField(SN[f++], "latitude", getClass(), true);
            fields[f] = new JsonableField(SN[f++], "longitude", getClass(), true);
            FIELDS = fields;
        }
        return FIELDS;
    }

    private String email;
    /**
     * Boxed Double, so a missing coordinate is null rather than 0.0.
     */
    private Double latitude;
    private Double longitude;

    public GpsLocationRequest() {
    }

    public String getEmail() {
        return this.email;
    }

    public GpsLocationRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public GpsLocationRequest setLatitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public GpsLocationRequest setLongitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }

    @Override
    public String toString() {
        return "GpsLocationRequest [email=" + email + ", latitude=" + latitude
                + ", longitude=" + longitude + "]";
    }

}
