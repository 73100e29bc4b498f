/*
 * Describes one deal entry with a numeric id, a rating and five text values, and supplies its
 * descriptor table to the JsonableAdapter base via getFields. The table is built on the first
 * call, stored in a static field and reused by every later call and instance; setters return the
 * instance for chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class Deal extends JsonableAdapter implements Serializable {

	private Long dealsID;
	private String photoUrl; 
	private String title; 
	private String subTitle;
	private String text;
	private Integer rating; 
	private String created;
	
	private static JsonableField[] FIELDS = null;
	/**
	 * Slots are not in declaration order: dealsID, title and rating take slots 0 to 2, photoUrl,
	 * subTitle and text take 3 to 5, and created takes 6. The flag is true for slots 0, 1, 2 and 6
	 * only.
	 */
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int index = 0;
			JsonableField[] fields=new JsonableField[7];
			fields[index]=new JsonableField(SN[index++], "dealsID",getClass(), true);
			fields[index]=new JsonableField(SN[index++], "title", getClass(), true);
			fields[index]=new JsonableField(SN[index++], "rating", getClass(), true); 
			fields[index]=new JsonableField(SN[index++], "photoUrl",getClass(), false); 
			fields[index]=new JsonableField(SN[index++], "subTitle",getClass(), false);
			fields[index]=new JsonableField(SN[index++], "text",getClass(), false); 
			fields[index]=new JsonableField(SN[index++], "created",getClass(), true);
			FIELDS=fields;
		}
		return FIELDS;
	}
	
	public Deal() {
	}

	public Long getDealsID() {
		return dealsID;
	}

	public Deal setDealsID(Long dealsID) {
		this.dealsID = dealsID;
		return this;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public Deal setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public Deal setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public Deal setSubTitle(String subTitle) {
		this.subTitle = subTitle;
		return this;
	}

	public String getText() {
		return text;
	}

	public Deal setText(String text) {
		this.text = text;
		return this;
	}

	public Integer getRating() {
		return rating;
	}

	public Deal setRating(Integer rating) {
		this.rating = rating;
		return this;
	}

	public String getCreated() {
		return created;
	}

	public Deal setCreated(String created) {
		this.created = created;
		return this;
	}

	/**
	 * Prints the fields in declaration order, not table order; a null id or rating prints as null.
	 */
	@Override
	public String toString() {
		return "Deal [ dealsID= " +dealsID +", photoUrl= " +photoUrl 
				+", title= " +title  +", subTitle= " +subTitle
				+", text= " +text  +", rating= " +rating +", created= " +created +" ]";
	}
 
	

}
