/*
 * Carries the reply to a profile update: an errorCode and an imageUrl String, each with a getter
 * and a setter that returns this. On its first call getFields builds a two-entry JsonableField
 * array, kept in a static field shared by all instances. Each entry pairs its name with SN at the
 * same index; errorCode passes true as the flag and imageUrl false.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class UpdateUserProfileResponse extends JsonableAdapter implements Serializable {

    private static JsonableField[] FIELDS = null;

    public JsonableField[] getFields() throws JsonableException {

        if (FIELDS == null) {

            int i = 0;

            // Two slots, one per entry below. Changing the entry count means changing this length
            // too.
            JsonableField[] fields = new JsonableField[2];

            fields[i++] = new JsonableField(SN[i - 1], "errorCode", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "imageUrl", this.getClass(), false);

            FIELDS = fields;

        }//--END if (FIELDS == null)

        return FIELDS;

    }//--END JsonableField[] getFields()

    ////////////---START PROPERTY--errorCode---------------------------------------------------
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public UpdateUserProfileResponse setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    ////////////---START PROPERTY--imageUrl---------------------------------------------------
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public UpdateUserProfileResponse setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    ////////////---------------------------------------------------------------
    public String toString() {

        return "UpdateUserProfileResponse [errorCode= " + errorCode + ", imageUrl= " + imageUrl + " ]";

    }//--END String toString()

}//--END CLASS--UpdateUserProfileResponse
