/*
 * Holds the reply to a check-in: an error code, chat login values, the host, port and service for
 * a location, a chat and a media server, and a subscription token. It also carries a location
 * profile with contact data, coordinates, social links, list titles, and a question with its
 * answer choices. getFields declares all thirty-five properties to the JsonableAdapter base,
 * building the static FIELDS table once and returning the same array after that. Each setter
 * returns the bean for chaining, and toString prints every property, expanding the answer array
 * element by element.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class CheckInResponse extends JsonableAdapter implements Serializable {

	/**
	 * Static, so one table serves every instance and is not written out when a CheckInResponse is
	 * serialized.
	 */
	private static JsonableField[] FIELDS;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		// Counts up from 0 as entries are created and reaches 35 after the last one, so SN must
		// hold at least 35 elements or building the table fails with an
		// ArrayIndexOutOfBoundsException.
		int i=0;
		// FIELDS is assigned only after the whole array is built, so if a JsonableField
		// constructor throws, FIELDS stays null and the next call starts again from SN[0].
		if (FIELDS == null) {
			// This order fixes the SN pairing: errorCode takes SN[0] and mediaServerService takes
			// SN[34]. The declaration order below differs and has no effect on the pairing. Only
			// errorCode passes true as the last argument; the other thirty-four pass false. Adding
			// a property in the middle here moves every later entry to the next SN element.
			FIELDS = new JsonableField[] {
				new JsonableField(SN[i++], "errorCode", getClass(), true),
				new JsonableField(SN[i++], "chatUser", getClass(), false),
				new JsonableField(SN[i++], "chatPassword", getClass(), false),
				new JsonableField(SN[i++], "logoUrl", getClass(), false),
				new JsonableField(SN[i++], "locationServerHostname", getClass(), false),
				new JsonableField(SN[i++], "locationServerPort", getClass(), false),
				new JsonableField(SN[i++], "locationServerService", getClass(), false),
				new JsonableField(SN[i++], "chatServerHostname", getClass(), false),
				new JsonableField(SN[i++], "chatServerPort", getClass(), false),
				new JsonableField(SN[i++], "chatServerService", getClass(), false),
				new JsonableField(SN[i++], "subscriptionToken", getClass(), false),
				new JsonableField(SN[i++], "locationName", getClass(), false),
				new JsonableField(SN[i++], "welcomeMessage", getClass(), false),
				new JsonableField(SN[i++], "email", getClass(), false),
				new JsonableField(SN[i++], "latitude", getClass(), false),
				new JsonableField(SN[i++], "longitude", getClass(), false),
				new JsonableField(SN[i++], "telephoneNumber", getClass(), false),
				new JsonableField(SN[i++], "address", getClass(), false),
				new JsonableField(SN[i++], "streetNumber", getClass(), false),
				new JsonableField(SN[i++], "city", getClass(), false),
				new JsonableField(SN[i++], "specialFeatures", getClass(), false),
				new JsonableField(SN[i++], "extraData1", getClass(), false),
				new JsonableField(SN[i++], "www", getClass(), false),
				new JsonableField(SN[i++], "facebookLink", getClass(), false),
				new JsonableField(SN[i++], "googleLink", getClass(), false),
				new JsonableField(SN[i++], "twitterLink", getClass(), false),
				new JsonableField(SN[i++], "zipCode", getClass(), false),
				new JsonableField(SN[i++], "province", getClass(), false),
				new JsonableField(SN[i++], "listName", getClass(), false),
				new JsonableField(SN[i++], "listSubTitle", getClass(), false),
				new JsonableField(SN[i++], "todayGroupQuestion", getClass(), false),
				new JsonableField(SN[i++], "todayGroupAnswers", getClass(), false),
				new JsonableField(SN[i++], "mediaServerHostname", getClass(), false),
				new JsonableField(SN[i++], "mediaServerPort", getClass(), false),
				new JsonableField(SN[i++], "mediaServerService", getClass(), false),
			};
		}
		// Returns the shared array itself, so a caller that changes an element changes it for
		// every later call.
		return FIELDS;
	}

	/**
	 * Every property is a boxed or reference type, so any of them can be null when it was never
	 * set.
	 */
	private String errorCode;
	private String chatUser;
	private String chatPassword;
	private String logoUrl;
	/**
	 * Latitude and longitude are Double, so a coordinate such as 45.46 keeps its fraction, and
	 * null means unset.
	 */
	private Double latitude;
	private Double longitude;
	private String locationServerHostname;
	/**
	 * Integer port, as is chatServerPort; mediaServerPort below is a String instead, so its setter
	 * takes text such as "8080" rather than a number.
	 */
	private Integer locationServerPort;
	private String chatServerHostname;
	private Integer chatServerPort;
	private String chatServerService;
	private String subscriptionToken;
	private String telephoneNumber;
	private String locationName;
	/**
	 * This email is part of the returned profile and takes SN[13] in the table.
	 */
	private String email;
	private String address;
	private String streetNumber;
	private String city;
	private String specialFeatures;
	private String extraData1;
	private String www;
	private String facebookLink;
	private String googleLink;
	private String twitterLink;
	private String zipCode;
	private String province;
	private String listName;
	private String listSubTitle;
	/**
	 * Declared apart from the other location server fields, but it is the seventh table entry,
	 * right after locationServerHostname and locationServerPort at SN[4] and SN[5], and so pairs
	 * with SN[6].
	 */
	private String locationServerService;
	private String welcomeMessage;
	private String todayGroupQuestion;
	/**
	 * An array of strings rather than a single value; it is stored and returned by reference.
	 */
	private String[] todayGroupAnswers;
	/**
	 * The three media server fields are the last table entries, pairing with SN[32], SN[33] and
	 * SN[34].
	 */
	private String mediaServerHostname;
	private String mediaServerPort;
	private String mediaServerService;

	public String getErrorCode() { return errorCode;}
	/**
	 * Every setter stores the value and returns this, so a response can be built as new
	 * CheckInResponse().setErrorCode(c).setChatUser(u) in one expression.
	 */
	public CheckInResponse setErrorCode(String errorCode) {
    this.errorCode = errorCode;
	  return this;
	}
	public String getChatUser() { return chatUser;}
	public CheckInResponse setChatUser(String chatUser) {
    this.chatUser = chatUser;
	  return this;
	}
	public String getChatPassword() { return chatPassword;}
	public CheckInResponse setChatPassword(String chatPassword) {
    this.chatPassword = chatPassword;
	  return this;
	}
	public String getLogoUrl() { return logoUrl;}
	public CheckInResponse setLogoUrl(String logoUrl) {
    this.logoUrl = logoUrl;
	  return this;
	}
	public Double getLatitude() { return latitude;}
	public CheckInResponse setLatitude(Double latitude) {
    this.latitude = latitude;
	  return this;
	}
	public Double getLongitude() { return longitude;}
	public CheckInResponse setLongitude(Double longitude) {
    this.longitude = longitude;
	  return this;
	}
	public String getLocationServerHostname() { return locationServerHostname;}
	public CheckInResponse setLocationServerHostname(String locationServerHostname) {
    this.locationServerHostname = locationServerHostname;
	  return this;
	}
	public Integer getLocationServerPort() { return locationServerPort;}
	public CheckInResponse setLocationServerPort(Integer locationServerPort) {
    this.locationServerPort = locationServerPort;
	  return this;
	}
	public String getChatServerHostname() { return chatServerHostname;}
	public CheckInResponse setChatServerHostname(String chatServerHostname) {
    this.chatServerHostname = chatServerHostname;
	  return this;
	}
	public Integer getChatServerPort() { return chatServerPort;}
	public CheckInResponse setChatServerPort(Integer chatServerPort) {
    this.chatServerPort = chatServerPort;
	  return this;
	}
	public String getChatServerService() { return chatServerService;}
	public CheckInResponse setChatServerService(String chatServerService) {
    this.chatServerService = chatServerService;
	  return this;
	}
	public String getSubscriptionToken() { return subscriptionToken;}
	public CheckInResponse setSubscriptionToken(String subscriptionToken) {
    this.subscriptionToken = subscriptionToken;
	  return this;
	}
	public String getTelephoneNumber() { return telephoneNumber;}
	public CheckInResponse setTelephoneNumber(String telephoneNumber) {
    this.telephoneNumber = telephoneNumber;
	  return this;
	}
	public String getLocationName() { return locationName;}
	public CheckInResponse setLocationName(String locationName) {
    this.locationName = locationName;
	  return this;
	}
	public String getEmail() { return email;}
	public CheckInResponse setEmail(String email) {
    this.email = email;
	  return this;
	}
	public String getAddress() { return address;}
	public CheckInResponse setAddress(String address) {
    this.address = address;
	  return this;
	}
	public String getStreetNumber() { return streetNumber;}
	public CheckInResponse setStreetNumber(String streetNumber) {
    this.streetNumber = streetNumber;
	  return this;
	}
	public String getCity() { return city;}
	public CheckInResponse setCity(String city) {
    this.city = city;
	  return this;
	}
	public String getSpecialFeatures() { return specialFeatures;}
	public CheckInResponse setSpecialFeatures(String specialFeatures) {
    this.specialFeatures = specialFeatures;
	  return this;
	}
	public String getExtraData1() { return extraData1;}
	public CheckInResponse setExtraData1(String extraData1) {
    this.extraData1 = extraData1;
	  return this;
	}
	public String getWww() { return www;}
	public CheckInResponse setWww(String www) {
    this.www = www;
	  return this;
	}
	public String getFacebookLink() { return facebookLink;}
	public CheckInResponse setFacebookLink(String facebookLink) {
    this.facebookLink = facebookLink;
	  return this;
	}
	public String getGoogleLink() { return googleLink;}
	public CheckInResponse setGoogleLink(String googleLink) {
    this.googleLink = googleLink;
	  return this;
	}
	public String getTwitterLink() { return twitterLink;}
	public CheckInResponse setTwitterLink(String twitterLink) {
    this.twitterLink = twitterLink;
	  return this;
	}
	public String getZipCode() { return zipCode;}
	public CheckInResponse setZipCode(String zipCode) {
    this.zipCode = zipCode;
	  return this;
	}
	public String getProvince() { return province;}
	public CheckInResponse setProvince(String province) {
    this.province = province;
	  return this;
	}
	public String getListName() { return listName;}
	public CheckInResponse setListName(String listName) {
    this.listName = listName;
	  return this;
	}
	public String getWelcomeMessage() { return welcomeMessage;}
	public CheckInResponse setWelcomeMessage(String welcomeMessage) {
    this.welcomeMessage = welcomeMessage;
	  return this;
	}
	public String getListSubTitle() { return listSubTitle;}
	public CheckInResponse setListSubTitle(String listSubTitle) {
    this.listSubTitle = listSubTitle;
	  return this;
	}
	public String getLocationServerService() { return locationServerService;}
	public CheckInResponse setLocationServerService(String locationServerService) {
    this.locationServerService = locationServerService;
	  return this;
	}
	public String getTodayGroupQuestion() { return todayGroupQuestion;}
	public CheckInResponse setTodayGroupQuestion(String todayGroupQuestion) {
	this.todayGroupQuestion = todayGroupQuestion;
	return this;
	}
	/**
	 * Hands back the stored array itself, not a copy, so changing an element through it changes
	 * this bean.
	 */
	public String[] getTodayGroupAnswers() { return todayGroupAnswers;}
	/**
	 * Keeps the caller's array reference, so later changes the caller makes to that array show up
	 * here and in toString.
	 */
	public CheckInResponse setTodayGroupAnswers(String[] todayGroupAnswers) {
    this.todayGroupAnswers = todayGroupAnswers;
	  return this;
	}
	public String getMediaServerHostname() { return mediaServerHostname;}
	public CheckInResponse setMediaServerHostname(String mediaServerHostname) {
    this.mediaServerHostname = mediaServerHostname;
	  return this;
	}
	public String getMediaServerPort() { return mediaServerPort;}
	public CheckInResponse setMediaServerPort(String mediaServerPort) {
    this.mediaServerPort = mediaServerPort;
	  return this;
	}
	public String getMediaServerService() { return mediaServerService;}
	public CheckInResponse setMediaServerService(String mediaServerService) {
    this.mediaServerService = mediaServerService;
	  return this;
	}

	@Override
	public String toString() {
		// Concatenates every property in a fixed order, and null fields print as null.
		// todayGroupAnswers goes through Arrays.toString, so a two-element array {"a","b"} prints
		// as [a, b] and a null array as null, where plain concatenation would print only the
		// array's type and hash.
		return "CheckInResponse [ errorCode= "+errorCode+", chatUser= "+chatUser+", chatPassword= "+chatPassword+", logoUrl= "+logoUrl+", latitude= "+latitude+", longitude= "+longitude+", locationServerHostname= "+locationServerHostname+", locationServerPort= "+locationServerPort+", locationServerService= "+locationServerService+", chatServerHostname= "+chatServerHostname+", chatServerPort= "+chatServerPort+", chatServerService= "+chatServerService+", subscriptionToken= "+subscriptionToken+", telephoneNumber= "+telephoneNumber+", locationName= "+locationName+", email= "+email+", address= "+address+", streetNumber= "+streetNumber+", city= "+city+", specialFeatures= "+specialFeatures+", extraData1= "+extraData1+", www= "+www+", facebookLink= "+facebookLink+", googleLink= "+googleLink+", twitterLink= "+twitterLink+", zipCode= "+zipCode+", province= "+province+", listName= "+listName+", listSubTitle= "+listSubTitle+", welcomeMessage= "+welcomeMessage+", todayGroupQuestion= "+todayGroupQuestion+", todayGroupAnswers= "+Arrays.toString(todayGroupAnswers)+", mediaServerHostname= "+mediaServerHostname+", mediaServerPort= "+mediaServerPort+", mediaServerService= "+mediaServerService+" ]";
	}
}
