/*
 * Carries an error code, a configuration string, a maintenance value and an optional integer time
 * left. getFields builds its descriptor table lazily and shares it through the static FIELDS.
 * Unlike the other beans here, each descriptor's first argument is written out as the same literal
 * as the field name rather than read from SN.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class GetConfigResponse extends JsonableAdapter implements Serializable {

    private static JsonableField[] FIELDS;

    public JsonableField[] getFields() throws JsonableException {
        if (FIELDS == null) {
            // The array initializer is fully evaluated before the assignment, so a
            // JsonableException from any constructor leaves FIELDS null. The entry order
            // errorCode, configString, maintenance, timeLeft fixes each descriptor's slot, and
            // only errorCode passes true as the last argument.
            FIELDS = new JsonableField[]{new JsonableField("errorCode",
                    "errorCode", getClass(), true), new JsonableField(
                    "configString", "configString", getClass(), false), new JsonableField(
                    "maintenance", "maintenance", getClass(), false),
                    new JsonableField("timeLeft", "timeLeft", getClass(), false)};
        }
        return FIELDS;
    }

    private String errorCode;

    private String configString;

    private String maintenance;

    /**
     * Boxed, so it stays null when no value is set instead of defaulting to 0.
     */
    private Integer timeLeft;

    public GetConfigResponse() {
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public GetConfigResponse setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getConfigString() {
        return this.configString;
    }

    public GetConfigResponse setConfigString(String configString) {
        this.configString = configString;
        return this;
    }

    public Integer getTimeLeft() {
        return this.timeLeft;
    }

    public GetConfigResponse setTimeLeft(Integer timeLeft) {
        this.timeLeft = timeLeft;
        return this;
    }

    public String getMaintenance() {
        return maintenance;
    }

    public GetConfigResponse setMaintenance(String maintenance) {
        this.maintenance = maintenance;
        return this;
    }

    @Override
    public String toString() {
        return "GetConfigResponse [errorCode=" + errorCode + ", configString="
                + configString + ", maintenance=" + maintenance + ", timeLeft="
                + timeLeft + "]";
    }

}
