/*
 * Holds one note with an id, email, customer, place, date, timer, text, user image URL and name,
 * and describes those nine properties to the JsonableAdapter base through getFields. The
 * descriptors are built on the first getFields call and kept in a static array shared by all
 * instances. A tenth property, dateVisible, is held and settable but is not among the descriptors.
 * Setters return this so they can be chained.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class Notes extends JsonableAdapter implements Serializable{
	
	
	/**
	 * Null until the first getFields call, then the same nine descriptors for every instance.
	 */
	private static JsonableField FIELDS[] = null;

	public Notes() {
		super();
	}

	@Override
	public JsonableField[] getFields() throws JsonableException {
		// notesID takes SN entry 0 and name entry 8, in declaration order; notesID and email pass
		// true as the fourth argument and the other seven pass false.
		if(FIELDS == null){
			int i = 0;
			JsonableField
				fNotesID = new JsonableField(SN[i++], "notesID", this.getClass(), true),
				fEmail = new JsonableField(SN[i++], "email", this.getClass(), true),
				fCustomer = new JsonableField(SN[i++], "customer", this.getClass(), false),
				fPlace = new JsonableField(SN[i++], "place", this.getClass(), false),
				fDate = new JsonableField(SN[i++], "date", this.getClass(), false),
				fTimer = new JsonableField(SN[i++], "timer", this.getClass(), false),
				fText = new JsonableField(SN[i++], "text", this.getClass(), false),
				fImageUrlUser = new JsonableField(SN[i++], "imageUrlUser", this.getClass(), false),
				fName = new JsonableField(SN[i++], "name", this.getClass(), false);
			FIELDS = new JsonableField[]{ fNotesID, fEmail, fCustomer, fPlace, fDate, fTimer, fText, fImageUrlUser, fName };
		}
		return FIELDS;
	}
	
	
	 private Long notesID;
	 private String email;
	 private String customer;
	 private String place;
	 /**
	  * date and timer are plain Strings, so no parsing or format check happens in this class.
	  */
	 private String date;
	 private String timer;
	 private String text;
	 private String imageUrlUser;
	 private String name;
	 
	 /**
	  * Primitive boolean, so it starts false; it is neither described by FIELDS nor printed by
	  * toString.
	  */
	 private boolean dateVisible;

	public Long getNotesID() {
		return notesID;
	}
	public Notes setNotesID(Long notesID) {
		this.notesID = notesID;
		return this;
	}
	
	
	public String getCustomer() {
		return customer;
	}
	public Notes setCustomer(String customer) {
		this.customer = customer;
		return this;
	}
	
	public String getPlace() {
		return place;
	}
	public Notes setPlace(String place) {
		this.place = place;
		return this;
	}
	
	public String getDate() {
		return date;
	}
	public Notes setDate(String date) {
		this.date = date;
		return this;
	}
	
	public String getImageUrlUser() {
		return imageUrlUser;
	}
	
	public Notes setImageUrlUser(String imageUrlUser) {
		this.imageUrlUser = imageUrlUser;
		return this;
	}
	
	public String getText() {
		return text;
	}
	public Notes setText(String text) {
		this.text = text;
		return this;
	}
	
	
	public String getTimer() {
		return timer;
	}
	
	public Notes setTimer(String timer) {
		this.timer = timer;
		return this;
	}
	
	public String getName() {
		return name;
	}
	
	public Notes setName(String name) {
		this.name = name;
		return this;
	}
	
	public String getEmail() {
		return email;
	}

	public Notes setEmail(String email) {
		this.email = email;
		return this;
	}
	
	public boolean isDateVisible() {
		return dateVisible;
	}
	public Notes setDateVisible(boolean dateVisible) {
		this.dateVisible = dateVisible;
		return this;
	}
	
	@Override
	public String toString() {
		return 	
				"Note [ notesID="+notesID+
				"timer="+timer+
				"name="+name+
				", customer="
				+ customer + ", place=" + place + ", date=" + date + ", text="
				+ text + ", email="
				+ email
				+ ", imageUrlUser=" + imageUrlUser 
				
				+ "]";
	}
	

}
