/*
 * Carries the data of a profile update as a bean of fifteen String properties, each with a getter
 * and a setter that returns this. getFields describes those properties to the JsonableAdapter
 * machinery as an array of JsonableField entries. The array is built on the first call and kept in
 * a static field that every instance shares. Each entry pairs a property name with the entry of SN
 * at the same index, plus a boolean flag. The flag is true for the first eight names and false for
 * the last seven. toString renders every property as one line of text.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class UpdateUserProfileRequest extends JsonableAdapter implements Serializable {

    /**
     * Shared by all instances and null until the first getFields call. Once set it is never reset,
     * so later calls return the same array object, and a caller that writes into it changes it for
     * every instance.
     */
    private static JsonableField[] FIELDS = null;

    /**
     * Builds the descriptor list lazily: the null check means only the first call per class does
     * the work, and later calls go straight to the return.
     */
    public JsonableField[] getFields() throws JsonableException {

        if (FIELDS == null) {

            int i = 0;

            // The length must equal the number of entries below. One more leaves a trailing null
            // slot; one fewer makes the last assignment throw ArrayIndexOutOfBoundsException.
            JsonableField[] fields = new JsonableField[15];

            // Java evaluates the index fields[i++] before the right side, so i is already
            // incremented when SN[i - 1] is read. With i = 0 this writes slot 0 and reads SN[0],
            // then i is 1. Each slot k therefore pairs with SN[k], and SN must have at least
            // fifteen entries.
            fields[i++] = new JsonableField(SN[i - 1], "email", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "pwd", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "sysop", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "appVersion", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "name", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "birthDate", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "gender", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "languageCode", this.getClass(), true);
            // From this entry on the flag argument is false; the eight names above pass true.
            fields[i++] = new JsonableField(SN[i - 1], "imageUrl", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "telephoneNumber", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "otherLanguages", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "facebookNik", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "twitterNik", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "googleNik", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "realName", this.getClass(), false);

            // The array is stored in the static field only after all fifteen slots are filled. If
            // a constructor above throws, FIELDS stays null and the next call starts over.
            FIELDS = fields;

        }//--END if (FIELDS == null)

        return FIELDS;

    }//--END JsonableField[] getFields()

    ////////////---START PROPERTY--email---------------------------------------------------
    private String email;

    public String getEmail() {
        return email;
    }

    /**
     * Like every setter in this class, it assigns the field and returns this, so calls chain, e.g.
     * new UpdateUserProfileRequest().setEmail(a).setPwd(b).
     */
    public UpdateUserProfileRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    ////////////---START PROPERTY--pwd---------------------------------------------------
    private String pwd;

    public String getPwd() {
        return pwd;
    }

    public UpdateUserProfileRequest setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    ////////////---START PROPERTY--sysop---------------------------------------------------
    private String sysop;

    public String getSysop() {
        return sysop;
    }

    public UpdateUserProfileRequest setSysop(String sysop) {
        this.sysop = sysop;
        return this;
    }

    ////////////---START PROPERTY--appVersion---------------------------------------------------
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public UpdateUserProfileRequest setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    ////////////---START PROPERTY--name---------------------------------------------------
    private String name;

    public String getName() {
        return name;
    }

    public UpdateUserProfileRequest setName(String name) {
        this.name = name;
        return this;
    }

    ////////////---START PROPERTY--birthDate---------------------------------------------------
    private String birthDate;

    public String getBirthDate() {
        return birthDate;
    }

    /**
     * birthDate is kept as a String; this class does no parsing or format check on it.
     */
    public UpdateUserProfileRequest setBirthDate(String birthDate) {
        this.birthDate = birthDate;
        return this;
    }

    ////////////---START PROPERTY--gender---------------------------------------------------
    private String gender;

    public String getGender() {
        return gender;
    }

    public UpdateUserProfileRequest setGender(String gender) {
        this.gender = gender;
        return this;
    }

    ////////////---START PROPERTY--imageUrl---------------------------------------------------
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public UpdateUserProfileRequest setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    ////////////---START PROPERTY--telephoneNumber---------------------------------------------------
    private String telephoneNumber;

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public UpdateUserProfileRequest setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
        return this;
    }

    ////////////---START PROPERTY--languageCode---------------------------------------------------
    private String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }

    public UpdateUserProfileRequest setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }

    ////////////---START PROPERTY--otherLanguages---------------------------------------------------
    private String otherLanguages;

    public String getOtherLanguages() {
        return otherLanguages;
    }

    public UpdateUserProfileRequest setOtherLanguages(String otherLanguages) {
        this.otherLanguages = otherLanguages;
        return this;
    }

    ////////////---START PROPERTY--facebookNik---------------------------------------------------
    private String facebookNik;

    public String getFacebookNik() {
        return facebookNik;
    }

    public UpdateUserProfileRequest setFacebookNik(String facebookNik) {
        this.facebookNik = facebookNik;
        return this;
    }

    ////////////---START PROPERTY--twitterNik---------------------------------------------------
    private String twitterNik;

    public String getTwitterNik() {
        return twitterNik;
    }

    public UpdateUserProfileRequest setTwitterNik(String twitterNik) {
        this.twitterNik = twitterNik;
        return this;
    }

    ////////////---START PROPERTY--googleNik---------------------------------------------------
    private String googleNik;

    public String getGoogleNik() {
        return googleNik;
    }

    public UpdateUserProfileRequest setGoogleNik(String googleNik) {
        this.googleNik = googleNik;
        return this;
    }

    ////////////---START PROPERTY--realName---------------------------------------------------
    private String realName;

    public String getRealName() {
        return realName;
    }

    public UpdateUserProfileRequest setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    ////////////---------------------------------------------------------------
    public String toString() {

        // Lists properties in its own order, which differs from getFields: languageCode follows
        // telephoneNumber, and realName comes before googleNik. Null properties print as the text
        // null.
        return "UpdateUserProfileRequest [ email= " + email + ", pwd= " + pwd + ", sysop= " + sysop + ", appVersion= " + appVersion + ", name= " + name + ", birthDate= " + birthDate + ", gender= " + gender + ", imageUrl= " + imageUrl + ", telephoneNumber= " + telephoneNumber + ", languageCode= " + languageCode + ", otherLanguages= " + otherLanguages + ", facebookNik= " + facebookNik + ", twitterNik= " + twitterNik + ", realName= " + realName + ", googleNik= " + googleNik + " ]";

    }//--END String toString()

}//--END CLASS--UpdateUserProfileRequest
