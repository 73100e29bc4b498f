/*
 * Holds one status record tied to a location code, eighteen properties covering identity, check-in
 * and request times, language, age, gender, chat and social handles, and describes them to the
 * JsonableAdapter base through getFields. getFields creates the JsonableField descriptors on its
 * first call, stores them in a static array shared across all instances, and returns that array
 * from then on. Unlike the other beans here, its setters return void, so they cannot be chained.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class LocationStatus extends JsonableAdapter implements Serializable{

		
	
	/**
	 * Null until the first getFields call on any instance; once filled it holds eighteen
	 * descriptors for the whole class.
	 */
	private static JsonableField FIELDS[] = null;

	public LocationStatus() {
		super();
	}

	@Override
	public JsonableField[] getFields() throws JsonableException {
		// Descriptors are created only on the first call. Because i advances once per declarator
		// in order, LocationStatusID gets SN entry 0, Gender entry 8, ChatUser entry 9 and
		// LastRequestTime entry 17. The first ten pass true as the fourth argument and the last
		// eight pass false. Adding a field anywhere but the end renumbers the SN entry of every
		// field after it.
		if(FIELDS == null){
			int i = 0;
			JsonableField
			fLocationStatusID = new JsonableField(SN[i++], "LocationStatusID", this.getClass(), true),
			fLocationCode = new JsonableField(SN[i++], "LocationCode", this.getClass(), true),
			fEmail = new JsonableField(SN[i++], "Email", this.getClass(), true),
			fCheckInTime = new JsonableField(SN[i++], "CheckInTime", this.getClass(), true),
			fName = new JsonableField(SN[i++], "Name", this.getClass(), true),
			fTodayGroup = new JsonableField(SN[i++], "TodayGroup", this.getClass(), true),
			fLanguageCode = new JsonableField(SN[i++], "LanguageCode", this.getClass(), true),
			fAge = new JsonableField(SN[i++], "Age", this.getClass(), true),
			fGender = new JsonableField(SN[i++], "Gender", this.getClass(), true),
			fChatUser = new JsonableField(SN[i++], "ChatUser", this.getClass(), true),
			fSysop = new JsonableField(SN[i++], "Sysop", this.getClass(), false),
			fAppVersion = new JsonableField(SN[i++], "AppVersion", this.getClass(), false),
			fOtherLanguages = new JsonableField(SN[i++], "OtherLanguages", this.getClass(), false),
			fImageUrl = new JsonableField(SN[i++], "ImageUrl", this.getClass(), false),
			fFacebookNik = new JsonableField(SN[i++], "FacebookNik", this.getClass(), false),
			fTwitterNik = new JsonableField(SN[i++], "TwitterNik", this.getClass(), false),
			fGoogleNik = new JsonableField(SN[i++], "GoogleNik", this.getClass(), false),
			fLastRequestTime = new JsonableField(SN[i++], "LastRequestTime", this.getClass(), false)
			;
			
			// Same order as the descriptors above, which differs from the order of the Java fields
			// declared below.
			FIELDS = new JsonableField[]{ fLocationStatusID, fLocationCode, fEmail, fCheckInTime, fName, fTodayGroup, 
					fLanguageCode, fAge, fGender, fChatUser, fSysop, fAppVersion, fOtherLanguages, fImageUrl,
					fFacebookNik, fTwitterNik, fGoogleNik, fLastRequestTime 
				};
		}
		return FIELDS;
	}
	
	
	private Long locationStatusID;
	private String locationCode;
	private String email;
	/**
	 * Boxed numbers here and in the fields below default to null, not 0, until a setter assigns
	 * them.
	 */
	private Long checkInTime;
	private String sysop;
	private String appVersion;
	private String name;
	private String languageCode;
	private String otherLanguages;
	private Integer age;
	private String gender;
	private Integer todayGroup;
	private String chatUser;
	private String imageUrl;
	private Long lastRequestTime;
	private String facebookNik;
	private String twitterNik;
	private String googleNik;
	
	
	public Long getLocationStatusID() {
		return locationStatusID;
	}
	/**
	 * Setters in this class return void, so each property has to be set in its own statement.
	 */
	public void setLocationStatusID(Long locationStatusID) {
		this.locationStatusID = locationStatusID;
	}
	
	public String getLocationCode() {
		return locationCode;
	}
	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	public Long getCheckInTime() {
		return checkInTime;
	}
	public void setCheckInTime(Long checkInTime) {
		this.checkInTime = checkInTime;
	}
	
	public String getSysop() {
		return sysop;
	}
	public void setSysop(String sysop) {
		this.sysop = sysop;
	}
	
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public Integer getTodayGroup() {
		return todayGroup;
	}
	public void setTodayGroup(Integer todayGroup) {
		this.todayGroup = todayGroup;
	}
	
	public String getLanguageCode() {
		return languageCode;
	}
	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
	
	public String getOtherLanguages() {
		return otherLanguages;
	}
	public void setOtherLanguages(String otherLanguages) {
		this.otherLanguages = otherLanguages;
	}
	
	public Integer getAge() {
		return age;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getFacebookNik() {
		return facebookNik;
	}
	public void setFacebookNik(String facebookNik) {
		this.facebookNik = facebookNik;
	}

	public String getTwitterNik() {
		return twitterNik;
	}
	public void setTwitterNik(String twitterNik) {
		this.twitterNik = twitterNik;
	}
	
	public String getGoogleNik() {
		return googleNik;
	}

	public void setGoogleNik(String googleNik) {
		this.googleNik = googleNik;
	}

	public String getChatUser() {
		return chatUser;
	}
	public void setChatUser(String chatUser) {
		this.chatUser = chatUser;
	}
	
	public Long getLastRequestTime() {
		return lastRequestTime;
	}

	public void setLastRequestTime(Long lastRequestTime) {
		this.lastRequestTime = lastRequestTime;
	}
	
	
	@Override
	public String toString() {
		// The string includes sixteen of the eighteen properties; age and todayGroup are not part
		// of it.
		return "LocationStatus [locationStatusID=" + locationStatusID
				+ ", locationCode=" + locationCode + ", email=" + email
				+ ", checkInTime=" + checkInTime + ", sysop=" + sysop
				+ ", appVersion=" + appVersion + ", name=" + name
				+ ", languageCode=" + languageCode + ", otherLanguages="
				+ otherLanguages + ", gender=" + gender 
				+ ", imageUrl=" + imageUrl + ", facebookNik=" + facebookNik
				+ ", twitterNik=" + twitterNik + ", googleNik=" + googleNik
				+ ", chatUser=" + chatUser
				+ ", lastRequestTime=" + lastRequestTime
				+ "]";
	}
	

}
