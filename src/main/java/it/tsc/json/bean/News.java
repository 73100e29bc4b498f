/*
 * Holds one news item with an id, title, photo URL, subtitle, text and a created value, and
 * describes these six properties to the JsonableAdapter base through getFields. The descriptors
 * are built on the first getFields call and kept in a static array for the whole class. Setters
 * return this so they can be chained.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class News extends JsonableAdapter implements Serializable{

		
	
	/**
	 * Null until the first getFields call; afterwards every instance gets the same six-element
	 * array.
	 */
	private static JsonableField FIELDS[] = null;

	public News() {
		super();
	}

	@Override
	public JsonableField[] getFields() throws JsonableException {
		// newsID takes SN entry 0 and created entry 5, in declaration order; newsID, title and
		// created pass true as the fourth argument, the other three pass false.
		if(FIELDS == null){
			int i = 0;
			JsonableField
				fNewsID = new JsonableField(SN[i++], "newsID", this.getClass(), true),
				fTitle = new JsonableField(SN[i++], "title", this.getClass(), true),
				fPhotoUrl = new JsonableField(SN[i++], "photoUrl", this.getClass(), false),
				fSubTitle = new JsonableField(SN[i++], "subTitle", this.getClass(), false),
				fText = new JsonableField(SN[i++], "text", this.getClass(), false),
				fCreated = new JsonableField(SN[i++], "created", this.getClass(), true);
			FIELDS = new JsonableField[]{ fNewsID, fTitle, fPhotoUrl, fSubTitle, fText, fCreated };
		}
		return FIELDS;
	}
	
	
	 private Long newsID;	
	 private String photoUrl;
	 private String title;
	 private String subTitle;
	 private String text;
	 /**
	  * Stored as a String, so this class does no date parsing or format check on it.
	  */
	 private String created;

	public Long getNewsID() {
		return newsID;
	}
	public News setNewsID(Long newsID) {
		this.newsID = newsID;
		return this;
	}
	
	public String getPhotoUrl() {
		return photoUrl;
	}
	public News setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
		return this;
	}
	
	public String getTitle() {
		return title;
	}
	public News setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public String getSubTitle() {
		return subTitle;
	}
	public News setSubTitle(String subTitle) {
		this.subTitle = subTitle;
		return this;
	}
	
	public String getText() {
		return text;
	}
	public News setText(String text) {
		this.text = text;
		return this;
	}
	
	public String getCreated() {
		return created;
	}
	public News setCreated(String created) {
		this.created = created;
		return this;
	}
	
	@Override
	public String toString() {
		// Every one of the six properties appears, with null printed for any that are unset.
		return "News [newsID=" + newsID + ", photoUrl=" + photoUrl
				+ ", title=" + title + ", subTitle=" + subTitle + ", text="
				+ text + ", created=" + created + "]";
	}
	

}
