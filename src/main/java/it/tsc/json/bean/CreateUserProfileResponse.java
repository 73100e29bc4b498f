/*
 * Holds the four string values of a create-profile reply and exposes their descriptor table to the
 * JsonableAdapter base through getFields, which builds it once and shares it across all instances.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class CreateUserProfileResponse extends JsonableAdapter implements Serializable {

	private String errorCode;
	private String imageUrl;
	private String chatUser;
	private String chatPassword;

	private static JsonableField[] FIELDS = null;
	/**
	 * errorCode takes slot 0 with SN[0] and the only true flag; the other three follow in
	 * declaration order in slots 1 to 3, so the array length of 4 must change with any added
	 * property.
	 */
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int index = 0;
			JsonableField[] fields=new JsonableField[4];
			fields[index]=new JsonableField(SN[index++], "errorCode",getClass(), true);
			fields[index]=new JsonableField(SN[index++], "imageUrl",getClass(), false);
			fields[index]=new JsonableField(SN[index++], "chatUser",getClass(), false);
			fields[index]=new JsonableField(SN[index++], "chatPassword",getClass(), false);
			FIELDS=fields;
		}
		return FIELDS;
	}
	
	
	public CreateUserProfileResponse() {
	}	

	public String getErrorCode() {
		return errorCode;
	}

	public CreateUserProfileResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public CreateUserProfileResponse setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	public String getChatUser() {
		return chatUser;
	}

	public CreateUserProfileResponse setChatUser(String chatUser) {
		this.chatUser = chatUser;
		return this;
	}

	public String getChatPassword() {
		return chatPassword;
	}

	/**
	 * Like every setter here, it keeps the value as given and returns this for chaining.
	 */
	public CreateUserProfileResponse setChatPassword(String chatPassword) {
		this.chatPassword = chatPassword;
		return this;
	}

	@Override
	public String toString() {
		return "CreateUserProfileResponse [ errorCode= " +errorCode +", imageUrl= " +imageUrl  
				+", chatUser= " +chatUser  +", chatPassword= " +chatPassword +" ]";
	}
	
	
}
