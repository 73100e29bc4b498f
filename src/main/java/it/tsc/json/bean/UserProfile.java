/*
 * Holds a full user profile as a bean of twenty-four properties, each with a getter and a setter
 * that returns this for chaining. Most are Strings; three are Long values: userprofileID, created
 * and lastCheckIn. getFields describes all twenty-four to the JsonableAdapter machinery as
 * JsonableField entries, built on the first call and cached in a static field that every instance
 * shares. Each entry pairs a property name with SN at the same index and a boolean flag, true for
 * the first eleven names and false for the remaining thirteen. toString renders every property, in
 * an order that differs from getFields.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class UserProfile extends JsonableAdapter implements Serializable {

    /**
     * Shared by every instance. It is null until getFields fills it, then kept for the life of the
     * class, so all later calls return the same array.
     */
    private static JsonableField[] FIELDS = null;

    /**
     * Only the first call, when FIELDS is still null, constructs the entries. Every later call
     * returns the cached array without reading SN or the class again.
     */
    public JsonableField[] getFields() throws JsonableException {

        if (FIELDS == null) {

            int i = 0;

            // Twenty-four slots for the twenty-four entries below. Adding a property means raising
            // this length, or the extra assignment throws ArrayIndexOutOfBoundsException. SN must
            // also have at least as many entries.
            JsonableField[] fields = new JsonableField[24];

            // The index is taken before i increments, so this line fills slot 0 with SN[0]. The
            // next fills slot 1 with SN[1], and so on up to slot 23 with SN[23].
            fields[i++] = new JsonableField(SN[i - 1], "userprofileID", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "email", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "pwd", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "created", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "userConfirmed", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "userActive", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "confirmationStarted", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "name", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "birthDate", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "gender", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "languageCode", this.getClass(), true);
            // The flag is false for this entry and each later one; the eleven above pass true.
            fields[i++] = new JsonableField(SN[i - 1], "sysop", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "appVersion", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "lastCheckIn", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "imageUrl", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "telephoneNumber", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "otherLanguages", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "chatUser", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "chatPassword", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "facebookNik", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "twitterNik", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "googleNik", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "locationCode", this.getClass(), false);
            fields[i++] = new JsonableField(SN[i - 1], "realName", this.getClass(), false);

            // Stored only after all slots are filled. If any constructor above throws, FIELDS
            // stays null and the next call rebuilds from scratch.
            FIELDS = fields;

        }//--END if (FIELDS == null)

        return FIELDS;

    }//--END JsonableField[] getFields()

    ////////////---START PROPERTY--userprofileID---------------------------------------------------
    private Long userprofileID;

    /**
     * Returns a boxed Long, which is null until set, so unboxing it into a long without a check
     * throws NullPointerException.
     */
    public Long getUserprofileID() {
        return userprofileID;
    }

    public UserProfile setUserprofileID(Long userprofileID) {
        this.userprofileID = userprofileID;
        return this;
    }

    ////////////---START PROPERTY--email---------------------------------------------------
    private String email;

    public String getEmail() {
        return email;
    }

    /**
     * Like every setter here, it assigns the field and returns this, so a profile can be filled in
     * one chain such as new UserProfile().setEmail(e).setName(n).
     */
    public UserProfile setEmail(String email) {
        this.email = email;
        return this;
    }

    ////////////---START PROPERTY--pwd---------------------------------------------------
    private String pwd;

    public String getPwd() {
        return pwd;
    }

    public UserProfile setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    ////////////---START PROPERTY--created---------------------------------------------------
    private Long created;

    /**
     * created is a Long like userprofileID and lastCheckIn; this class attaches no unit or time
     * base to it and checks nothing.
     */
    public Long getCreated() {
        return created;
    }

    public UserProfile setCreated(Long created) {
        this.created = created;
        return this;
    }

    ////////////---START PROPERTY--sysop---------------------------------------------------
    private String sysop;

    public String getSysop() {
        return sysop;
    }

    public UserProfile setSysop(String sysop) {
        this.sysop = sysop;
        return this;
    }

    ////////////---START PROPERTY--appVersion---------------------------------------------------
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public UserProfile setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    ////////////---START PROPERTY--userConfirmed---------------------------------------------------
    private String userConfirmed;

    /**
     * userConfirmed, userActive and confirmationStarted are Strings, not booleans, so this class
     * accepts any text or null for them without checking.
     */
    public String getUserConfirmed() {
        return userConfirmed;
    }

    public UserProfile setUserConfirmed(String userConfirmed) {
        this.userConfirmed = userConfirmed;
        return this;
    }

    ////////////---START PROPERTY--userActive---------------------------------------------------
    private String userActive;

    public String getUserActive() {
        return userActive;
    }

    public UserProfile setUserActive(String userActive) {
        this.userActive = userActive;
        return this;
    }

    ////////////---START PROPERTY--confirmationStarted---------------------------------------------------
    private String confirmationStarted;

    public String getConfirmationStarted() {
        return confirmationStarted;
    }

    public UserProfile setConfirmationStarted(String confirmationStarted) {
        this.confirmationStarted = confirmationStarted;
        return this;
    }

    ////////////---START PROPERTY--lastCheckIn---------------------------------------------------
    private Long lastCheckIn;

    /**
     * lastCheckIn sits among the false-flag entries in getFields, unlike created, which passes
     * true.
     */
    public Long getLastCheckIn() {
        return lastCheckIn;
    }

    public UserProfile setLastCheckIn(Long lastCheckIn) {
        this.lastCheckIn = lastCheckIn;
        return this;
    }

    ////////////---START PROPERTY--name---------------------------------------------------
    private String name;

    public String getName() {
        return name;
    }

    public UserProfile setName(String name) {
        this.name = name;
        return this;
    }

    ////////////---START PROPERTY--birthDate---------------------------------------------------
    private String birthDate;

    public String getBirthDate() {
        return birthDate;
    }

    public UserProfile setBirthDate(String birthDate) {
        this.birthDate = birthDate;
        return this;
    }

    ////////////---START PROPERTY--gender---------------------------------------------------
    private String gender;

    public String getGender() {
        return gender;
    }

    public UserProfile setGender(String gender) {
        this.gender = gender;
        return this;
    }

    ////////////---START PROPERTY--imageUrl---------------------------------------------------
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public UserProfile setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    ////////////---START PROPERTY--telephoneNumber---------------------------------------------------
    private String telephoneNumber;

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public UserProfile setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
        return this;
    }

    ////////////---START PROPERTY--languageCode---------------------------------------------------
    private String languageCode;

    /**
     * languageCode, slot 10 in getFields, is the last entry to pass true as the flag.
     */
    public String getLanguageCode() {
        return languageCode;
    }

    public UserProfile setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }

    ////////////---START PROPERTY--otherLanguages---------------------------------------------------
    private String otherLanguages;

    public String getOtherLanguages() {
        return otherLanguages;
    }

    public UserProfile setOtherLanguages(String otherLanguages) {
        this.otherLanguages = otherLanguages;
        return this;
    }

    ////////////---START PROPERTY--chatUser---------------------------------------------------
    private String chatUser;

    /**
     * chatUser and chatPassword exist in this profile but not in UpdateUserProfileRequest, so an
     * update request carries no value for them.
     */
    public String getChatUser() {
        return chatUser;
    }

    public UserProfile setChatUser(String chatUser) {
        this.chatUser = chatUser;
        return this;
    }

    ////////////---START PROPERTY--chatPassword---------------------------------------------------
    private String chatPassword;

    public String getChatPassword() {
        return chatPassword;
    }

    public UserProfile setChatPassword(String chatPassword) {
        this.chatPassword = chatPassword;
        return this;
    }

    ////////////---START PROPERTY--facebookNik---------------------------------------------------
    private String facebookNik;

    public String getFacebookNik() {
        return facebookNik;
    }

    public UserProfile setFacebookNik(String facebookNik) {
        this.facebookNik = facebookNik;
        return this;
    }

    ////////////---START PROPERTY--twitterNik---------------------------------------------------
    private String twitterNik;

    public String getTwitterNik() {
        return twitterNik;
    }

    public UserProfile setTwitterNik(String twitterNik) {
        this.twitterNik = twitterNik;
        return this;
    }

    ////////////---START PROPERTY--googleNik---------------------------------------------------
    private String googleNik;

    public String getGoogleNik() {
        return googleNik;
    }

    public UserProfile setGoogleNik(String googleNik) {
        this.googleNik = googleNik;
        return this;
    }

    ////////////---START PROPERTY--locationCode---------------------------------------------------
    private String locationCode;

    public String getLocationCode() {
        return locationCode;
    }

    /**
     * locationCode is slot 22 in getFields, paired with SN[22], and is likewise absent from
     * UpdateUserProfileRequest.
     */
    public UserProfile setLocationCode(String locationCode) {
        this.locationCode = locationCode;
        return this;
    }

    ////////////---START PROPERTY--realName---------------------------------------------------
    private String realName;

    public String getRealName() {
        return realName;
    }

    public UserProfile setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    ////////////---------------------------------------------------------------
    public String toString() {

        // Lists properties in its own order: sysop and appVersion follow created here but sit
        // twelfth and thirteenth in getFields, and lastCheckIn follows confirmationStarted. Nulls
        // print as the text null, and Long values print their decimal digits.
        return "UserProfile [ userprofileID= " + userprofileID + ", email= " + email + ", pwd= " + pwd + ", created= " + created + ", sysop= " + sysop + ", appVersion= " + appVersion + ", userConfirmed= " + userConfirmed + ", userActive= " + userActive + ", confirmationStarted= " + confirmationStarted + ", lastCheckIn= " + lastCheckIn + ", name= " + name + ", birthDate= " + birthDate + ", gender= " + gender + ", imageUrl=" + imageUrl + ", telephoneNumber= " + telephoneNumber + ", languageCode= " + languageCode + ", otherLanguages= " + otherLanguages + ", chatUser= " + chatUser + ", chatPassword= " + chatPassword + ", facebookNik= " + facebookNik + ", twitterNik= " + twitterNik + ", googleNik= " + googleNik + ", locationCode= " + locationCode + ", realName= " + realName + " ]";

    }//--END String toString()

}//--END CLASS--UserProfile
