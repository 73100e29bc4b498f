/*
 * Holds a profile of nineteen properties, eighteen Strings and the Long created, and describes
 * them to the JsonableAdapter code through a static table of nineteen JsonableField entries built
 * on the first getFields call. A copy constructor duplicates every property from another instance,
 * and fluent setters return the object for chaining. equals compares all nineteen properties with
 * null-aware checks, while hashCode mixes eighteen of them and leaves out realName; equal objects
 * still get equal hashes because realName only adds a condition for equality. toString prints
 * every property in declaration order.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class PhoneUserProfile extends JsonableAdapter implements Serializable {

	/**
	 * Shared by all instances; null until the first getFields call completes.
	 */
	private static JsonableField[] FIELDS;
	
	private String email;
	private String pwd;
	/**
	 * The only non-String property; as a boxed Long it can be null, which equals and hashCode
	 * treat as a distinct value.
	 */
	private Long created;
	private String sysop;
	private String appVersion;
	private String userConfirmed;
	private String userActive;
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
	private String locationCode;
	private String realName;

	/**
	 * Entries do not follow declaration order: index i pairs each property name with SN[i], so
	 * moving a line changes that pairing. The size 19 must match the entry count and SN must hold
	 * at least nineteen elements, otherwise ArrayIndexOutOfBoundsException is thrown. If any
	 * constructor throws, FIELDS remains null and a later call retries.
	 */
	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			JsonableField[] fields = new JsonableField[19];
			fields[i] = new JsonableField(SN[i], "email", this.getClass(), true); ++i;
			fields[i] = new JsonableField(SN[i], "pwd", this.getClass(), true); ++i;
			fields[i] = new JsonableField(SN[i], "sysop", this.getClass(), true); ++i;
			fields[i] = new JsonableField(SN[i], "appVersion", this.getClass(), true); ++i;
			
			// Indexes 4 to 7 still pass true, making eight true entries in all.
			fields[i] = new JsonableField(SN[i], "name", this.getClass(), true); ++i;
			fields[i] = new JsonableField(SN[i], "birthDate", this.getClass(), true); ++i;
			fields[i] = new JsonableField(SN[i], "gender", this.getClass(), true); ++i;
			fields[i] = new JsonableField(SN[i], "languageCode", this.getClass(), true); ++i;

			// From here on every entry passes false; created lands at index 8 and so pairs with
			// SN[8].
			fields[i] = new JsonableField(SN[i], "created", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "userConfirmed", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "userActive", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "imageUrl", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "telephoneNumber", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "otherLanguages", this.getClass(), false); ++i;
			
			fields[i] = new JsonableField(SN[i], "facebookNik", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "twitterNik", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "googleNik", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "locationCode", this.getClass(), false); ++i;
			fields[i] = new JsonableField(SN[i], "realName", this.getClass(), false); ++i;
			FIELDS = fields;
		}
		return FIELDS;
	}

	/**
	 * Needed because declaring the copy constructor removes the implicit no-argument one; every
	 * property starts as null.
	 */
	public PhoneUserProfile() {
	}

	/**
	 * Copies the nineteen property references one by one; a null src throws NullPointerException
	 * at the first read. A property added to the class must also be added here or copies will
	 * leave it null.
	 */
	public PhoneUserProfile(PhoneUserProfile src) {
		this.email = src.email;
		this.pwd = src.pwd;
		this.created = src.created;
		this.sysop = src.sysop;
		this.appVersion = src.appVersion;
		this.userConfirmed = src.userConfirmed;
		this.userActive = src.userActive;
		this.name = src.name;
		this.birthDate = src.birthDate;
		this.gender = src.gender;
		this.imageUrl = src.imageUrl;
		this.telephoneNumber = src.telephoneNumber;
		this.languageCode = src.languageCode;
		this.otherLanguages = src.otherLanguages;
		this.facebookNik = src.facebookNik;
		this.twitterNik = src.twitterNik;
		this.googleNik = src.googleNik;
		this.locationCode = src.locationCode;
		this.realName = src.realName;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Setters return this so calls chain, e.g. new PhoneUserProfile().setEmail(e).setPwd(p).
	 */
	public PhoneUserProfile setEmail(String email) {
		this.email = email;
		return this;
	}

	public String getPwd() {
		return pwd;
	}

	public PhoneUserProfile setPwd(String pwd) {
		this.pwd = pwd;
		return this;
	}

	public Long getCreated() {
		return created;
	}

	public PhoneUserProfile setCreated(Long created) {
		this.created = created;
		return this;
	}
	
	public String getSysop() {
		return sysop;
	}

	public PhoneUserProfile setSysop(String sysop) {
		this.sysop = sysop;
		return this;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public PhoneUserProfile setAppVersion(String appVersion) {
		this.appVersion = appVersion;
		return this;
	}

	public String getUserConfirmed() {
		return userConfirmed;
	}

	public PhoneUserProfile setUserConfirmed(String userConfirmed) {
		this.userConfirmed = userConfirmed;
		return this;
	}

	public String getUserActive() {
		return userActive;
	}

	public PhoneUserProfile setUserActive(String userActive) {
		this.userActive = userActive;
		return this;
	}

	public String getName() {
		return name;
	}

	public PhoneUserProfile setName(String name) {
		this.name = name;
		return this;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public PhoneUserProfile setBirthDate(String birthDate) {
		this.birthDate = birthDate;
		return this;
	}

	public String getGender() {
		return gender;
	}

	public PhoneUserProfile setGender(String gender) {
		this.gender = gender;
		return this;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public PhoneUserProfile setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public PhoneUserProfile setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
		return this;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public PhoneUserProfile setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
		return this;
	}

	public String getOtherLanguages() {
		return otherLanguages;
	}

	public PhoneUserProfile setOtherLanguages(String otherLanguages) {
		this.otherLanguages = otherLanguages;
		return this;
	}
	
	public String getFacebookNik() {
		return facebookNik;
	}

	public PhoneUserProfile setFacebookNik(String facebookNik) {
		this.facebookNik = facebookNik;
		return this;
	}

	public String getTwitterNik() {
		return twitterNik;
	}

	public PhoneUserProfile setTwitterNik(String twitterNik) {
		this.twitterNik = twitterNik;
		return this;
	}

	public String getGoogleNik() {
		return googleNik;
	}

	public PhoneUserProfile setGoogleNik(String googleNik) {
		this.googleNik = googleNik;
		return this;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public PhoneUserProfile setLocationCode(String locationCode) {
		this.locationCode = locationCode;
		return this;
	}

	public String getRealName() {
		return realName;
	}

	public PhoneUserProfile setRealName(String realName) {
		this.realName = realName;
		return this;
	}

	/**
	 * Starts at 1 and, for each property in a fixed alphabetical order, multiplies by 31 and adds
	 * that property's hash or 0 for null. With appVersion and birthDate both null the first two
	 * steps give 31*1+0 = 31 and 31*31+0 = 961. Later steps overflow int and wrap silently.
	 * realName takes no part, so profiles differing only in realName share a hash but are unequal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((appVersion == null) ? 0 : appVersion.hashCode());
		result = prime * result
				+ ((birthDate == null) ? 0 : birthDate.hashCode());
		result = prime * result + ((created == null) ? 0 : created.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result
				+ ((facebookNik == null) ? 0 : facebookNik.hashCode());
		result = prime * result + ((gender == null) ? 0 : gender.hashCode());
		result = prime * result
				+ ((googleNik == null) ? 0 : googleNik.hashCode());
		result = prime * result
				+ ((imageUrl == null) ? 0 : imageUrl.hashCode());
		result = prime * result
				+ ((languageCode == null) ? 0 : languageCode.hashCode());
		result = prime * result
				+ ((locationCode == null) ? 0 : locationCode.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((otherLanguages == null) ? 0 : otherLanguages.hashCode());
		result = prime * result + ((pwd == null) ? 0 : pwd.hashCode());
		result = prime * result + ((sysop == null) ? 0 : sysop.hashCode());
		result = prime * result
				+ ((telephoneNumber == null) ? 0 : telephoneNumber.hashCode());
		result = prime * result
				+ ((twitterNik == null) ? 0 : twitterNik.hashCode());
		result = prime * result
				+ ((userActive == null) ? 0 : userActive.hashCode());
		result = prime * result
				+ ((userConfirmed == null) ? 0 : userConfirmed.hashCode());
		return result;
	}

	/**
	 * Requires the exact same runtime class, so an instance of a subclass is never equal to a
	 * plain PhoneUserProfile. Properties are compared in the same alphabetical order as hashCode,
	 * with realName last, and the method returns false at the first mismatch.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PhoneUserProfile other = (PhoneUserProfile) obj;
		// Each block treats two nulls as equal, null against non-null as different, and otherwise
		// defers to the property's own equals.
		if (appVersion == null) {
			if (other.appVersion != null)
				return false;
		} else if (!appVersion.equals(other.appVersion))
			return false;
		if (birthDate == null) {
			if (other.birthDate != null)
				return false;
		} else if (!birthDate.equals(other.birthDate))
			return false;
		if (created == null) {
			if (other.created != null)
				return false;
		} else if (!created.equals(other.created))
			return false;
		if (email == null) {
			if (other.email != null)
				return false;
		} else if (!email.equals(other.email))
			return false;
		if (facebookNik == null) {
			if (other.facebookNik != null)
				return false;
		} else if (!facebookNik.equals(other.facebookNik))
			return false;
		if (gender == null) {
			if (other.gender != null)
				return false;
		} else if (!gender.equals(other.gender))
			return false;
		if (googleNik == null) {
			if (other.googleNik != null)
				return false;
		} else if (!googleNik.equals(other.googleNik))
			return false;
		if (imageUrl == null) {
			if (other.imageUrl != null)
				return false;
		} else if (!imageUrl.equals(other.imageUrl))
			return false;
		if (languageCode == null) {
			if (other.languageCode != null)
				return false;
		} else if (!languageCode.equals(other.languageCode))
			return false;
		if (locationCode == null) {
			if (other.locationCode != null)
				return false;
		} else if (!locationCode.equals(other.locationCode))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (otherLanguages == null) {
			if (other.otherLanguages != null)
				return false;
		} else if (!otherLanguages.equals(other.otherLanguages))
			return false;
		if (pwd == null) {
			if (other.pwd != null)
				return false;
		} else if (!pwd.equals(other.pwd))
			return false;
		if (sysop == null) {
			if (other.sysop != null)
				return false;
		} else if (!sysop.equals(other.sysop))
			return false;
		if (telephoneNumber == null) {
			if (other.telephoneNumber != null)
				return false;
		} else if (!telephoneNumber.equals(other.telephoneNumber))
			return false;
		if (twitterNik == null) {
			if (other.twitterNik != null)
				return false;
		} else if (!twitterNik.equals(other.twitterNik))
			return false;
		if (userActive == null) {
			if (other.userActive != null)
				return false;
		} else if (!userActive.equals(other.userActive))
			return false;
		if (userConfirmed == null) {
			if (other.userConfirmed != null)
				return false;
		} else if (!userConfirmed.equals(other.userConfirmed))
			return false;
		// realName is compared here even though hashCode skips it.
		if (realName == null) {
			if (other.realName != null)
				return false;
		} else if (!realName.equals(other.realName))
			return false;
		return true;
	}

	/**
	 * Follows the field declaration order; null properties print as "null".
	 */
	@Override
	public String toString() {
		return new StringBuilder()
				.append("PhoneUserProfile [email=").append(email)
				.append(", pwd=").append(pwd)
				.append(", created=").append(created)
				.append(", sysop=").append(sysop)
				.append(", appVersion=").append(appVersion)
				.append(", userConfirmed=").append(userConfirmed)
				.append(", userActive=").append(userActive)
				.append(", name=").append(name)
				.append(", birthDate=").append(birthDate)
				.append(", gender=").append(gender)
				.append(", imageUrl=").append(imageUrl)
				.append(", telephoneNumber=").append(telephoneNumber)
				.append(", languageCode=").append(languageCode)
				.append(", otherLanguages=").append(otherLanguages)
				.append(", facebookNik=").append(facebookNik)
				.append(", twitterNik=").append(twitterNik)
				.append(", googleNik=").append(googleNik)
				.append(", locationCode=").append(locationCode)
				.append(", realName=").append(realName)
				.append("]").toString();
	}
	
}
