/*
 * Carries twenty values. These are an error code; account data such as email, pwd, a creation
 * value, and confirmation and active values held as strings; personal details; chat credentials;
 * three social nicknames; a location code; and a real name. getFields builds the descriptor table
 * once, on its first call, and caches it in the static FIELDS that all instances share, so the
 * entry order fixes each field's slot for the life of the class. Every setter stores its argument
 * unchecked and returns this, and toString prints all twenty fields.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class GetUserProfileResponse extends JsonableAdapter implements
        Serializable {

    /**
     * Stays null until the first getFields call completes. Being static, it is never written when
     * an instance is serialized.
     */
    private static JsonableField[] FIELDS;

    /**
     * Fills a local array and publishes it only after all twenty descriptors exist. A
     * JsonableException thrown midway therefore leaves FIELDS null, and the next call rebuilds
     * from scratch.
     */
    public JsonableField[] getFields() throws JsonableException {
        if (FIELDS == null) {
            // Each fields[f] reads its index before SN[f++] increments f, so entry i gets SN[i].
            // Thus errorCode gets SN[0], email SN[1], and realName, the twentieth, SN[19], leaving
            // f at 20.
            int f = 0;
            // The size must equal the entry count: twenty lines fill indices 0 to 19. One more
            // line without raising this number throws ArrayIndexOutOfBoundsException, and one
            // fewer leaves the last slot null.
            JsonableField[] fields = new JsonableField[20];
            // errorCode is the only entry that passes true as the last argument; the nineteen
            // others pass false.
            fields[f] = new JsonableField(SN[f++], "errorCode", getClass(),
                    true);
            fields[f] = new JsonableField(SN[f++], "email", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "pwd", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "created", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "userConfirmed",
                    getClass(), false);
            fields[f] = new JsonableField(SN[f++], "userActive", getClass(),
                    false);
            fields[f] = new JsonableField(SN[f++], "name", getClass(), false);
            fields[f] = new JsonableField(SN[f++], "birthDate", getClass(),
                    false);
            fields[f] = new JsonableField(SN[f++], "gender", getClass(), false);
            // languageCode sits in slot 9 here, although it is declared after imageUrl and
            // telephoneNumber below. The descriptor order, not the declaration order, decides each
            // slot, so reordering these lines moves every later entry to a different SN index.
            fields[f] = new JsonableField(SN[f++], "languageCode",
                    getClass(), false);
            fields[f] = new JsonableField(SN[f++], "imageUrl", getClass(),
                    false);
            fields[f] = new JsonableField(SN[f++], "telephoneNumber",
                    getClass(), false);
            fields[f] = new JsonableField(SN[f++], "otherLanguages",
                    getClass(), false);
            fields[f] = new JsonableField(SN[f++], "chatUser", getClass(),
                    false);
            fields[f] = new JsonableField(SN[f++], "chatPassword",
                    getClass(), false);
            fields[f] = new JsonableField(SN[f++], "facebookNik", getClass(),
                    false);
            fields[f] = new JsonableField(SN[f++], "twitterNik", getClass(),
                    false);
            fields[f] = new JsonableField(SN[f++], "googleNik", getClass(),
                    false);
            fields[f] = new JsonableField(SN[f++], "locationCode",
                    getClass(), false);
            fields[f] = new JsonableField(SN[f++], "realName", getClass(),
                    false);
            FIELDS = fields;
        }
        return FIELDS;
    }

    private String errorCode;

    private String email;

    private String pwd;
    /**
     * Boxed Long, so it can be null when no creation value is present, where a primitive would
     * default to 0.
     */
    private Long created;
    /**
     * Held as text rather than boolean, so whatever string is set is kept exactly as given;
     * userActive below works the same way.
     */
    private String userConfirmed;
    private String userActive;
    private String name;
    /**
     * A plain string, not a date type, so no format is checked when it is set.
     */
    private String birthDate;
    private String gender;
    private String imageUrl;
    private String telephoneNumber;
    private String languageCode;
    private String otherLanguages;
    private String chatUser;
    private String chatPassword;

    private String facebookNik;

    private String twitterNik;

    private String googleNik;

    private String locationCode;
    private String realName;

    public GetUserProfileResponse() {
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public GetUserProfileResponse setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getEmail() {
        return this.email;
    }

    public GetUserProfileResponse setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getPwd() {
        return this.pwd;
    }

    public GetUserProfileResponse setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public Long getCreated() {
        return this.created;
    }

    /**
     * Accepts null, which clears any earlier value; like every setter here it returns this.
     */
    public GetUserProfileResponse setCreated(Long created) {
        this.created = created;
        return this;
    }

    public String getUserConfirmed() {
        return this.userConfirmed;
    }

    public GetUserProfileResponse setUserConfirmed(String userConfirmed) {
        this.userConfirmed = userConfirmed;
        return this;
    }

    public String getUserActive() {
        return this.userActive;
    }

    public GetUserProfileResponse setUserActive(String userActive) {
        this.userActive = userActive;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public GetUserProfileResponse setName(String name) {
        this.name = name;
        return this;
    }

    public String getBirthDate() {
        return this.birthDate;
    }

    public GetUserProfileResponse setBirthDate(String birthDate) {
        this.birthDate = birthDate;
        return this;
    }

    public String getGender() {
        return this.gender;
    }

    public GetUserProfileResponse setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public GetUserProfileResponse setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getTelephoneNumber() {
        return this.telephoneNumber;
    }

    public GetUserProfileResponse setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
        return this;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public GetUserProfileResponse setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }

    public String getOtherLanguages() {
        return this.otherLanguages;
    }

    public GetUserProfileResponse setOtherLanguages(String otherLanguages) {
        this.otherLanguages = otherLanguages;
        return this;
    }

    public String getChatUser() {
        return this.chatUser;
    }

    public GetUserProfileResponse setChatUser(String chatUser) {
        this.chatUser = chatUser;
        return this;
    }

    public String getChatPassword() {
        return this.chatPassword;
    }

    public GetUserProfileResponse setChatPassword(String chatPassword) {
        this.chatPassword = chatPassword;
        return this;
    }

    public String getFacebookNik() {
        return this.facebookNik;
    }

    public GetUserProfileResponse setFacebookNik(String facebookNik) {
        this.facebookNik = facebookNik;
        return this;
    }

    public String getTwitterNik() {
        return this.twitterNik;
    }

    public GetUserProfileResponse setTwitterNik(String twitterNik) {
        this.twitterNik = twitterNik;
        return this;
    }

    public String getGoogleNik() {
        return this.googleNik;
    }

    public GetUserProfileResponse setGoogleNik(String googleNik) {
        this.googleNik = googleNik;
        return this;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public GetUserProfileResponse setLocationCode(String locationCode) {
        this.locationCode = locationCode;
        return this;
    }

    public String getRealName() {
        return realName;
    }

    public GetUserProfileResponse setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    @Override
    public String toString() {
        // Follows declaration order rather than descriptor order, so languageCode appears after
        // telephoneNumber here even though it holds slot 9 in the table.
        return "GetUserProfileResponse [errorCode=" + errorCode + ", email="
                + email + ", pwd=" + pwd + ", created=" + created
                + ", userConfirmed=" + userConfirmed + ", userActive="
                + userActive + ", name=" + name + ", birthDate=" + birthDate
                + ", gender=" + gender + ", imageUrl=" + imageUrl
                + ", telephoneNumber=" + telephoneNumber + ", languageCode="
                + languageCode + ", otherLanguages=" + otherLanguages
                + ", chatUser=" + chatUser + ", chatPassword=" + chatPassword
                + ", facebookNik=" + facebookNik + ", twitterNik=" + twitterNik
                + ", googleNik=" + googleNik + ", locationCode=" + locationCode
                + ", realName=" + realName + "]";
    }

}
