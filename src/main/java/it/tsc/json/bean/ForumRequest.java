/*
 * Carries the fourteen values of a forum post request: a location id and code, the author's name,
 * email, language, age and gender, the post text, and image and PDF links. getFields exposes a
 * descriptor table to the JsonableAdapter base class. That table is built once, on the first call,
 * and cached in the static FIELDS that every instance shares, so each entry's position stays fixed
 * for the life of the class. Every setter stores its argument unchecked and returns this, so a
 * request can be filled in one chained expression.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class ForumRequest extends JsonableAdapter implements Serializable {

    /**
     * Left null until the first getFields call completes. Being static, it is shared by all
     * instances and is not part of an instance's serialized state.
     */
    private static JsonableField[] FIELDS;

    /**
     * Fills a local array completely before storing it in FIELDS. If a JsonableField constructor
     * throws JsonableException partway through, the static stays null and the next call rebuilds
     * from scratch instead of returning a half-filled table.
     */
    public JsonableField[] getFields() throws JsonableException {
        if (FIELDS == null) {
            // In each line below, fields[f] reads its index before SN[f++] increments f, so slot i
            // is paired with SN[i]. For example, the first line writes fields[0] with SN[0] and
            // leaves f at 1; the last writes fields[13] with SN[13].
            int f = 0;
            // The length must equal the number of entries. A fifteenth line without raising 14
            // throws ArrayIndexOutOfBoundsException, and one line fewer leaves the last slot null.
            JsonableField[] fields = new JsonableField[14];
            // Only the first three entries (locationId, locationCode, name) pass true as the last
            // argument; the other eleven pass false. Each second argument repeats the name of a
            // field declared below.
            fields[f] = new JsonableField(SN[f++], "locationId", getClass(), true);
            fields[f] = new JsonableField(SN[f++], "locationCode", getClass(), true);
            fields[f] = new JsonableField(SN[f++], "name", getClass(), true);
            fields[f] = new JsonableField(SN[f++], "text", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "imageUrlUser", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "imageUrlPost", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "pdfUrlPost", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "email", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "languageCode", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "otherLanguages", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "age", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "gender", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "mediaServer", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "pdfName", getClass(), false);
            FIELDS = fields;
        }
        return FIELDS;
    }

    /**
     * Primitive, so an unset id reads as 0 rather than null; age below behaves the same way.
     */
    private int locationId;
    private String locationCode;
    private String name;
    private String text;
    private String imageUrlUser;
    private String imageUrlPost;
    private String pdfUrlPost;
    private String email;
    private String languageCode;
    private String otherLanguages;
    private int age;
    private String gender;
    private String mediaServer;
    private String pdfName;

    public ForumRequest() {
    }

    public int getLocationId() {
        return this.locationId;
    }

    /**
     * Returns this so calls chain, as in new ForumRequest().setLocationId(3).setName(n).
     */
    public ForumRequest setLocationId(int locationId) {
        this.locationId = locationId;
        return this;
    }

    public String getLocationCode() {
        return this.locationCode;
    }

    public ForumRequest setLocationCode(String locationCode) {
        this.locationCode = locationCode;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public ForumRequest setName(String name) {
        this.name = name;
        return this;
    }

    public String getText() {
        return this.text;
    }

    public ForumRequest setText(String text) {
        this.text = text;
        return this;
    }

    public String getImageUrlUser() {
        return this.imageUrlUser;
    }

    public ForumRequest setImageUrlUser(String imageUrlUser) {
        this.imageUrlUser = imageUrlUser;
        return this;
    }

    public String getImageUrlPost() {
        return this.imageUrlPost;
    }

    public ForumRequest setImageUrlPost(String imageUrlPost) {
        this.imageUrlPost = imageUrlPost;
        return this;
    }

    public String getEmail() {
        return this.email;
    }

    public ForumRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public ForumRequest setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }

    public String getOtherLanguages() {
        return this.otherLanguages;
    }

    public ForumRequest setOtherLanguages(String otherLanguages) {
        this.otherLanguages = otherLanguages;
        return this;
    }

    public int getAge() {
        return this.age;
    }

    public ForumRequest setAge(int age) {
        this.age = age;
        return this;
    }

    public String getGender() {
        return this.gender;
    }

    public ForumRequest setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getMediaServer() {
        return this.mediaServer;
    }

    public ForumRequest setMediaServer(String mediaServer) {
        this.mediaServer = mediaServer;
        return this;
    }

    public String getPdfUrlPost() {
        return this.pdfUrlPost;
    }

    public ForumRequest setPdfUrlPost(String pdfUrlPost) {
        this.pdfUrlPost = pdfUrlPost;
        return this;
    }

    public String getPdfName() {
        return this.pdfName;
    }

    public ForumRequest setPdfName(String pdfName) {
        this.pdfName = pdfName;
        return this;
    }


    @Override
    public String toString() {
        // Lists the fields in a different order from the descriptor table, so this output does not
        // show slot positions.
        return "ForumRequest [locationId=" + locationId + ", locationCode="
                + locationCode + ", name=" + name + ", text=" + text
                + ", email=" + email + ", languageCode=" + languageCode
                + ", otherLanguages=" + otherLanguages + ", age=" + age
                + ", gender=" + gender + ", mediaServer=" + mediaServer
                + ", imageUrlUser=" + imageUrlUser + ", imageUrlPost="
                + imageUrlPost + ", pdfUrlPost=" + pdfUrlPost + ", pdfName="
                + pdfName + "]";
    }


}
