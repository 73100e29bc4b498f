/*
 * Collects twenty-two properties, including location codes, language, chat account and social
 * nickname fields, in a mutable bean whose setters each return this for chaining. getFields
 * supplies one JsonableField per property from a static array that is built once and shared by all
 * instances. Entries take SN elements in list order, with the first twelve marked true and the
 * last ten false. toString writes every property, in declaration order, into one bracketed line.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SubscribeRequest extends JsonableAdapter implements Serializable {
    
    /**
     * Shared across instances because it is static, and not written when an instance is
     * serialized; null means the descriptors have not been built yet.
     */
    private static JsonableField[] FIELDS = null;

    @Override
    public JsonableField[] getFields() throws JsonableException {
        // The array is published to FIELDS only after all 22 entries exist, so an exception from
        // any JsonableField constructor leaves FIELDS null and the build is retried on the next
        // call.
        if (FIELDS == null) {
            int i = 0;
            // Sized to exactly 22 entries; a new property needs both a new line below and a larger
            // size, or the extra assignment overflows the array.
            JsonableField[] fields = new JsonableField[22];
            // The left side fields[i] is evaluated before i++ runs on the right, so the entry
            // stored at position k is built from SN[k]; for example the third line stores name at
            // fields[2] using SN[2].
            fields[i] = new JsonableField(SN[i++], "email", this.getClass(), true);
            fields[i] = new JsonableField(SN[i++], "locationCode", this.getClass(), true);
            fields[i] = new JsonableField(SN[i++], "name", this.getClass(), true);
            fields[i] = new JsonableField(SN[i++], "languageCode", this.getClass(), true);
            fields[i] = new JsonableField(SN[i++], "birthDate", this.getClass(), true);
            fields[i] = new JsonableField(SN[i++], "gender", this.getClass(), true);
            fields[i] = new JsonableField(SN[i++], "chatServerHostname", this.getClass(), true);
            fields[i] = new JsonableField(SN[i++], "chatUser", this.getClass(), true);
            fields[i] = new JsonableField(SN[i++], "chatPassword", this.getClass(), true);
            fields[i] = new JsonableField(SN[i++], "utcTimeInMillis", this.getClass(), true);
            fields[i] = new JsonableField(SN[i++], "subscriptionToken", this.getClass(), true);
            fields[i] = new JsonableField(SN[i++], "specialUser", this.getClass(), true);
            // The ten entries from todayGroup onward pass false; their positions, and so their SN
            // elements, differ from the order of the field declarations below.
            fields[i] = new JsonableField(SN[i++], "todayGroup", this.getClass(), false);
            fields[i] = new JsonableField(SN[i++], "sysop", this.getClass(), false);
            fields[i] = new JsonableField(SN[i++], "appVersion", this.getClass(), false);
            fields[i] = new JsonableField(SN[i++], "otherLanguages", this.getClass(), false);
            fields[i] = new JsonableField(SN[i++], "imageUrl", this.getClass(), false);
            fields[i] = new JsonableField(SN[i++], "facebookNickname", this.getClass(), false);
            fields[i] = new JsonableField(SN[i++], "googleNickname", this.getClass(), false);
            fields[i] = new JsonableField(SN[i++], "twitterNickname", this.getClass(), false);
            // locationCodeParent and locationCodeSuper take the last two slots, indexes 20 and 21,
            // so i is 22 when the block ends, matching the array length.
            fields[i] = new JsonableField(SN[i++], "locationCodeParent", this.getClass(), false);         
            fields[i] = new JsonableField(SN[i++], "locationCodeSuper", this.getClass(), false);         
            FIELDS = fields;
        }
        
        return FIELDS;
    }
    
    
    /**
     * Declared in a different order from the getFields entries; this is the order toString
     * follows.
     */
    private String email;
    private String locationCode;
    private String sysop;
    private String appVersion;
    /**
     * todayGroup is a boxed Integer and utcTimeInMillis a boxed Long, so both can be null when
     * never set, unlike primitive int or long fields that would default to zero.
     */
    private Integer todayGroup;
    private String name;
    private String languageCode;
    private String otherLanguages;
    private String birthDate;
    private String gender;
    private String imageUrl;
    private String facebookNickname;
    private String googleNickname;
    private String twitterNickname;
    private String chatServerHostname;
    private String chatUser;
    private String chatPassword;
    private Long utcTimeInMillis;
    private String subscriptionToken;
    private String specialUser;
    private String locationCodeParent;
    private String locationCodeSuper;
    
    
    public String getEmail() {
        return email;
    }
    public SubscribeRequest setEmail(String email) {
        this.email = email;
        return this;
    }
    /**
     * getLocationCode sits ahead of getSysop while its setter appears further down; the accessors
     * do not follow field order, so look members up by name.
     */
    public String getLocationCode() {
        return locationCode;
    }
    public String getSysop() {
        return sysop;
    }
    public SubscribeRequest setSysop(String sysop) {
        this.sysop = sysop;
        return this;
    }
    public String getAppVersion() {
        return appVersion;
    }
    public SubscribeRequest setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }
    /**
     * Stores locationCode with no validation or trimming and returns this, as every setter in this
     * class does; passing null clears the value.
     */
    public SubscribeRequest setLocationCode(String locationCode) {
        this.locationCode = locationCode;
        return this;
    }
    public Integer getTodayGroup() {
        return todayGroup;
    }
    public SubscribeRequest setTodayGroup(Integer todayGroup) {
        this.todayGroup = todayGroup;
        return this;
    }
    public String getName() {
        return name;
    }
    public SubscribeRequest setName(String name) {
        this.name = name;
        return this;
    }
    public String getLanguageCode() {
        return languageCode;
    }
    public SubscribeRequest setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }
    public String getOtherLanguages() {
        return otherLanguages;
    }
    public SubscribeRequest setOtherLanguages(String otherLanguages) {
        this.otherLanguages = otherLanguages;
        return this;
    }
    public String getBirthDate() {
        return birthDate;
    }
    public SubscribeRequest setBirthDate(String birthDate) {
        this.birthDate = birthDate;
        return this;
    }
    public String getGender() {
        return gender;
    }
    public SubscribeRequest setGender(String gender) {
        this.gender = gender;
        return this;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public SubscribeRequest setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }
    public String getFacebookNickname() {
        return facebookNickname;
    }
    public SubscribeRequest setFacebookNickname(String facebookNickname) {
        this.facebookNickname = facebookNickname;
        return this;
    }
    public String getGoogleNickname() {
        return googleNickname;
    }
    public SubscribeRequest setGoogleNickname(String googleNickname) {
        this.googleNickname = googleNickname;
        return this;
    }
    public String getTwitterNickname() {
        return twitterNickname;
    }
    public SubscribeRequest setTwitterNickname(String twitterNickname) {
        this.twitterNickname = twitterNickname;
        return this;
    }
    public String getChatServerHostname() {
        return chatServerHostname;
    }
    public SubscribeRequest setChatServerHostname(String chatServerHostname) {
        this.chatServerHostname = chatServerHostname;
        return this;
    }
    public String getChatUser() {
        return chatUser;
    }
    public SubscribeRequest setChatUser(String chatUser) {
        this.chatUser = chatUser;
        return this;
    }
    public String getChatPassword() {
        return chatPassword;
    }
    public SubscribeRequest setChatPassword(String chatPassword) {
        this.chatPassword = chatPassword;
        return this;
    }
    public Long getUtcTimeInMillis() {
        return utcTimeInMillis;
    }
    /**
     * Accepts any Long, including null and negative values; no unit conversion happens here.
     */
    public SubscribeRequest setUtcTimeInMillis(Long utcTimeInMillis) {
        this.utcTimeInMillis = utcTimeInMillis;
        return this;
    }
    public String getSubscriptionToken() {
        return subscriptionToken;
    }
    public SubscribeRequest setSubscriptionToken(String subscriptionToken) {
        this.subscriptionToken = subscriptionToken;
        return this;
    }
    public String getSpecialUser() {
        return specialUser;
    }
    public SubscribeRequest setSpecialUser(String specialUser) {
        this.specialUser = specialUser;
        return this;
    }
    public String getLocationCodeParent() {
        return locationCodeParent;
    }
    public SubscribeRequest setLocationCodeParent(String locationCodeParent) {
        this.locationCodeParent = locationCodeParent;
        return this;
    }
    public String getLocationCodeSuper() {
        return locationCodeSuper;
    }
    public SubscribeRequest setLocationCodeSuper(String locationCodeSuper) {
        this.locationCodeSuper = locationCodeSuper;
        return this;
    }
    @Override
    public String toString() {
        // Builds the text by concatenation, starting with email and ending with locationCodeSuper;
        // a null field shows as null, and every value appears exactly as stored.
        return "SubscribeRequest ["
        + "email="  + email
        + ", locationCode=" + locationCode
        + ", sysop=" + sysop
        + ", appVersion=" + appVersion
        + ", todayGroup=" + todayGroup
        + ", name=" + name
        + ", languageCode=" + languageCode
        + ", otherLanguages=" + otherLanguages
        + ", birthDate=" + birthDate
        + ", gender=" + gender
        + ", imageUrl=" + imageUrl
        + ", facebookNickname=" + facebookNickname
        + ", googleNickname=" + googleNickname
        + ", twitterNickname=" + twitterNickname
        + ", chatServerHostname=" + chatServerHostname
        + ", chatUser=" + chatUser
        + ", chatPassword=" + chatPassword
        + ", utcTimeInMillis=" + utcTimeInMillis
        + ", subscriptionToken=" + subscriptionToken
        + ", specialUser=" + specialUser
        + ", locationCodeParent=" + locationCodeParent
        + ", locationCodeSuper=" + locationCodeSuper
        + "]";
    }
    
}
