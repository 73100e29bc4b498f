/*
 * Describes one location point: latitude, longitude, title and location code, plus a manager id, a
 * type id and a distance. All are held as object types, so any of them can be null. Its
 * seven-entry descriptor table is built on the first getFields call and shared by every instance
 * through the static FIELDS. GpsLocationResponse carries arrays of these objects, and setters
 * return this for chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class Gps extends JsonableAdapter implements Serializable {

    private static JsonableField[] FIELDS;

    public JsonableField[] getFields() throws JsonableException {
        // The table is stored in FIELDS only after all seven entries exist, so a JsonableException
        // partway through leaves it null and a later call retries.
        if (FIELDS == null) {
            int f = 0;
            // Seven slots for seven entries. Slot i takes SN[i] because fields[f] reads f before
            // SN[f++] increments it, so distance lands in slot 6 with SN[6].
            JsonableField[] fields = new JsonableField[7];
            // The first four entries pass true as the last argument; the two id entries and
            // distance pass false.
            fields[f] = new JsonableField(SN[f++], "latitude", getClass(), true);
            fields[f] = new JsonableField(SN[f++], "longitude", getClass(), true);
            fields[f] = new JsonableField(SN[f++], "title", getClass(), true);
            fields[f] = new JsonableField(SN[f++], "locationCode", getClass(), true);
            fields[f] = new JsonableField(SN[f++], "locationManagerID", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "locationTypeID", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "distance", getClass(), false);
            FIELDS = fields;
        }
        return FIELDS;
    }

    private Double latitude;

    private Double longitude;

    private String title;

    private String locationCode;

    private Long locationManagerID;

    private Long locationTypeID;

    /**
     * Boxed, so an unset distance is null rather than 0.0.
     */
    private Double distance;

    public Gps() {
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public Gps setLatitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public Gps setLongitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public Gps setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getLocationCode() {
        return this.locationCode;
    }

    public Gps setLocationCode(String locationCode) {
        this.locationCode = locationCode;
        return this;
    }

    public Long getLocationManagerID() {
        return this.locationManagerID;
    }

    public Gps setLocationManagerID(Long locationManagerID) {
        this.locationManagerID = locationManagerID;
        return this;
    }

    public Long getLocationTypeID() {
        return this.locationTypeID;
    }

    public Gps setLocationTypeID(Long locationTypeID) {
        this.locationTypeID = locationTypeID;
        return this;
    }

    public Double getDistance() {
        return this.distance;
    }

    public Gps setDistance(Double distance) {
        this.distance = distance;
        return this;
    }

    @Override
    public String toString() {
        return "Gps [latitude=" + latitude + ", longitude=" + longitude
                + ", title=" + title + ", locationCode=" + locationCode
                + ", locationManagerID=" + locationManagerID
                + ", locationTypeID=" + locationTypeID + ", distance="
                + distance + "]";
    }

}
