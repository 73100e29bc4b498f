/*
 * Carries the values of one create-profile request as fifteen string properties and describes them
 * to the JsonableAdapter base through getFields. getFields builds a table with one entry per
 * property, each paired with SN at the same position and with the runtime class, and caches it in
 * a static field, so all instances share one table after the first call. The setters return the
 * instance so values can be set in one chained expression, and toString joins every property into
 * one bracketed line.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class CreateUserProfileRequest extends JsonableAdapter implements Serializable {

	private String email;
	private String pwd;
	private String sysop;
	private String appVersion;
	private String name;
	private String birthDate;
	private String gender;
	private String imageUrl;
	private String telephoneNumber;
	private String languageCode;
	private String otherLanguages;
	private String facebookNik;
	private String twitterNik;
	private String googleNik;
	private String realName;

	/**
	 * Shared by all instances; it stays null until the first getFields call fills it and is never
	 * reset afterwards.
	 */
	private static JsonableField[] FIELDS = null;
	/**
	 * Returns the cached table and builds it only on the first call. The array length of 15 must
	 * equal the number of entries written below; adding a property without raising it throws
	 * ArrayIndexOutOfBoundsException on the sixteenth store.
	 */
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int index = 0;
			JsonableField[] fields=new JsonableField[15];
			// fields[index] is evaluated before SN[index++], so both sides use the same position:
			// here slot 0 gets SN[0] and index then becomes 1. The last line fills slot 14 with
			// SN[14], so SN must hold at least 15 entries.
			fields[index]=new JsonableField(SN[index++], "email",getClass(), true);
			fields[index]=new JsonableField(SN[index++], "pwd", getClass(), true);
			fields[index]=new JsonableField(SN[index++], "sysop", getClass(), true);
			fields[index]=new JsonableField(SN[index++], "appVersion", getClass(), true);
			fields[index]=new JsonableField(SN[index++], "name", getClass(), true);
			fields[index]=new JsonableField(SN[index++], "birthDate", getClass(), true);
			fields[index]=new JsonableField(SN[index++], "gender", getClass(), true);
			// Table order is set here, not by declaration order: languageCode takes slot 7, ahead
			// of imageUrl. The final flag is true for slots 0 to 7 and false for slots 8 to 14.
			fields[index]=new JsonableField(SN[index++], "languageCode", getClass(), true);
			fields[index]=new JsonableField(SN[index++], "imageUrl",getClass(), false);
			fields[index]=new JsonableField(SN[index++], "telephoneNumber",getClass(), false);
			fields[index]=new JsonableField(SN[index++], "otherLanguages", getClass(), false);
			fields[index]=new JsonableField(SN[index++], "facebookNik", getClass(), false);
			fields[index]=new JsonableField(SN[index++], "twitterNik", getClass(), false);
			fields[index]=new JsonableField(SN[index++], "googleNik", getClass(), false);
			fields[index]=new JsonableField(SN[index++], "realName", getClass(), false);
			// The table is assigned only after every slot is filled, so if a JsonableField
			// constructor above throws, FIELDS stays null and the next call tries the build again.
			FIELDS=fields;
		}
		return FIELDS;
	}


	public CreateUserProfileRequest() {
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Each setter stores the value as given, null included, and returns this so calls can be
	 * chained, as in new CreateUserProfileRequest().setEmail(e).setPwd(p).
	 */
	public CreateUserProfileRequest setEmail(String email) {
		this.email = email;
		return this;
	}

	public String getPwd() {
		return pwd;
	}

	public CreateUserProfileRequest setPwd(String pwd) {
		this.pwd = pwd;
		return this;
	}

	public String getSysop() {
		return sysop;
	}

	public CreateUserProfileRequest setSysop(String sysop) {
		this.sysop = sysop;
		return this;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public CreateUserProfileRequest setAppVersion(String appVersion) {
		this.appVersion = appVersion;
		return this;
	}

	public String getName() {
		return name;
	}

	public CreateUserProfileRequest setName(String name) {
		this.name = name;
		return this;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public CreateUserProfileRequest setBirthDate(String birthDate) {
		this.birthDate = birthDate;
		return this;
	}

	public String getGender() {
		return gender;
	}

	public CreateUserProfileRequest setGender(String gender) {
		this.gender = gender;
		return this;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public CreateUserProfileRequest setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public CreateUserProfileRequest setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
		return this;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public CreateUserProfileRequest setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
		return this;
	}

	public String getOtherLanguages() {
		return otherLanguages;
	}

	public CreateUserProfileRequest setOtherLanguages(String otherLanguages) {
		this.otherLanguages = otherLanguages;
		return this;
	}

	public String getFacebookNik() {
		return facebookNik;
	}

	public CreateUserProfileRequest setFacebookNik(String facebookNik) {
		this.facebookNik = facebookNik;
		return this;
	}

	public String getTwitterNik() {
		return twitterNik;
	}

	public CreateUserProfileRequest setTwitterNik(String twitterNik) {
		this.twitterNik = twitterNik;
		return this;
	}

	public String getGoogleNik() {
		return googleNik;
	}

	public CreateUserProfileRequest setGoogleNik(String googleNik) {
		this.googleNik = googleNik;
		return this;
	}

	public String getRealName() {
		return realName;
	}

	public CreateUserProfileRequest setRealName(String realName) {
		this.realName = realName;
		return this;
	}

	/**
	 * Prints the properties in declaration order except that realName comes before googleNik;
	 * unset values appear as the text null.
	 */
	@Override
	public String toString() {
		return "CreateUserProfileRequest [ email= " +email +", pwd= " +pwd +", sysop= " +sysop
				+", appVersion= " +appVersion +", name= " +name +", birthDate= " +birthDate 
				+", gender= " +gender +", imageUrl= " +imageUrl +", telephoneNumber= " +telephoneNumber 
				+", languageCode= " +languageCode +", otherLanguages= " +otherLanguages +", facebookNik= " +facebookNik
				+", twitterNik= " +twitterNik +", realName= " +realName +", googleNik= " +googleNik +" ]";
	}
}
