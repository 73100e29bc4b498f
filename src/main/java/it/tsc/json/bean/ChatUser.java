/*
 * Holds a chat user's profile (nickname, gender, age, languages, picture link, social handles and
 * a few state values) and declares thirteen properties to the JsonableAdapter base through
 * getFields. getFields fills the static FIELDS table once and returns that same array on later
 * calls from any instance. Every setter returns the bean, so a profile can be filled in one
 * chained expression, and toString prints all thirteen values.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class ChatUser extends JsonableAdapter implements Serializable {

	/**
	 * Static, so it is shared by all instances and is not part of the serialized state of a
	 * ChatUser.
	 */
	private static JsonableField[] FIELDS;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		// Restarts at 0 on each call but is only read while the table is being built.
		int i=0;
		if (FIELDS == null) {
			// This order, not the declaration order, decides the SN pairing: nickname takes SN[0]
			// and twitterNik takes SN[12], so inserting a name mid-list moves every later one to a
			// different SN element. The first eight entries pass true as the last argument and the
			// last five pass false.
			FIELDS = new JsonableField[] {
				new JsonableField(SN[i++], "nickname", getClass(), true),
				new JsonableField(SN[i++], "gender", getClass(), true),
				new JsonableField(SN[i++], "age", getClass(), true),
				new JsonableField(SN[i++], "languageCode", getClass(), true),
				new JsonableField(SN[i++], "chatUser", getClass(), true),
				new JsonableField(SN[i++], "todayGroup", getClass(), true),
				new JsonableField(SN[i++], "specialUser", getClass(), true),
				new JsonableField(SN[i++], "userState", getClass(), true),
				new JsonableField(SN[i++], "otherLanguages", getClass(), false),
				new JsonableField(SN[i++], "imageUrl", getClass(), false),
				new JsonableField(SN[i++], "facebookNik", getClass(), false),
				new JsonableField(SN[i++], "googleNik", getClass(), false),
				new JsonableField(SN[i++], "twitterNik", getClass(), false),
			};
		}
		return FIELDS;
	}

	private String nickname;
	private String gender;
	/**
	 * Boxed Integer, like todayGroup and userState, so an unset value stays null rather than 0.
	 */
	private Integer age;
	private String languageCode;
	private String otherLanguages;
	private String imageUrl;
	private String facebookNik;
	private String googleNik;
	private String twitterNik;
	private Integer todayGroup;
	private String chatUser;
	private String specialUser;
	private Integer userState;

	public String getNickname() { return nickname;}
	/**
	 * Example: new ChatUser().setNickname(n).setAge(30) returns the same object with both values
	 * set.
	 */
	public ChatUser setNickname(String nickname) {
    this.nickname = nickname;
	  return this;
	}
	public String getGender() { return gender;}
	public ChatUser setGender(String gender) {
    this.gender = gender;
	  return this;
	}
	public Integer getAge() { return age;}
	public ChatUser setAge(Integer age) {
    this.age = age;
	  return this;
	}
	public String getLanguageCode() { return languageCode;}
	public ChatUser setLanguageCode(String languageCode) {
    this.languageCode = languageCode;
	  return this;
	}
	public String getOtherLanguages() { return otherLanguages;}
	public ChatUser setOtherLanguages(String otherLanguages) {
    this.otherLanguages = otherLanguages;
	  return this;
	}
	public String getImageUrl() { return imageUrl;}
	public ChatUser setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
	  return this;
	}
	public String getFacebookNik() { return facebookNik;}
	public ChatUser setFacebookNik(String facebookNik) {
    this.facebookNik = facebookNik;
	  return this;
	}
	public String getGoogleNik() { return googleNik;}
	public ChatUser setGoogleNik(String googleNik) {
    this.googleNik = googleNik;
	  return this;
	}
	public String getTwitterNik() { return twitterNik;}
	public ChatUser setTwitterNik(String twitterNik) {
    this.twitterNik = twitterNik;
	  return this;
	}
	public Integer getTodayGroup() { return todayGroup;}
	public ChatUser setTodayGroup(Integer todayGroup) {
    this.todayGroup = todayGroup;
	  return this;
	}
	public String getChatUser() { return chatUser;}
	public ChatUser setChatUser(String chatUser) {
    this.chatUser = chatUser;
	  return this;
	}
	public String getSpecialUser() { return specialUser;}
	public ChatUser setSpecialUser(String specialUser) {
    this.specialUser = specialUser;
	  return this;
	}
	public Integer getUserState() { return userState;}
	public ChatUser setUserState(Integer userState) {
    this.userState = userState;
	  return this;
	}

	@Override
	public String toString() {
		return "OtherUser [ nickname= "+nickname+", gender= "+gender+", age= "+age+", languageCode= "+languageCode+", otherLanguages= "+otherLanguages+", imageUrl= "+imageUrl+", facebookNik= "+facebookNik+", googleNik= "+googleNik+", twitterNik= "+twitterNik+", todayGroup= "+todayGroup+", chatUser= "+chatUser+", specialUser= "+specialUser+", userState= "+userState+" ]";
	}
}
