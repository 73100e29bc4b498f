/*
 * Holds one list entry that can nest further entries through specialList, and describes its eleven
 * mapped properties to the JsonableAdapter base through getFields. getFields builds the
 * JsonableField descriptors once, stores them in a static array shared by every instance, and
 * returns that same array on later calls. Setters return the instance so calls can be chained, and
 * toString prints every property, descending into nested entries.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class Lists extends JsonableAdapter implements Serializable{
	
	
	/**
	 * Null until the first getFields call on any Lists instance; after that it holds the same
	 * eleven descriptors for the whole class.
	 */
	private static JsonableField FIELDS[] = null;

	public Lists() {
		super();
	}

	@Override
	public JsonableField[] getFields() throws JsonableException {
		// Only the first call builds descriptors; each later call goes straight to the return. i
		// increments left to right in declaration order, so listID gets SN entry 0, title entry 1
		// and index entry 10, and inserting a field in the middle shifts the entry of every field
		// after it. The fourth argument is true for listID and title only.
		if(FIELDS == null){
			int i = 0;
			JsonableField 
				fListID = new JsonableField(SN[i++], "listID", this.getClass(), true),
				fTitle = new JsonableField(SN[i++], "title", this.getClass(), true),
				fSection = new JsonableField(SN[i++], "section", this.getClass(), false),
				fPhotoUrl = new JsonableField(SN[i++], "photoUrl", this.getClass(), false),
				fSubTitle = new JsonableField(SN[i++], "subTitle", this.getClass(), false),
				fText = new JsonableField(SN[i++], "text", this.getClass(), false),
				fExtraData = new JsonableField(SN[i++], "extraData", this.getClass(), false),
				fValue = new JsonableField(SN[i++], "value", this.getClass(), false),
				fSpecialList = new JsonableField(SN[i++], "specialList", this.getClass(), false), 
				fParentId = new JsonableField(SN[i++], "parentId", this.getClass(), false),
				fIndex = new JsonableField(SN[i++], "index", this.getClass(), false)
				
				;
			// The array order matches the SN order above, not the order in which the Java fields
			// are declared below.
			FIELDS = new JsonableField[]{fListID, fTitle, fSection, fPhotoUrl, fSubTitle, fText, fExtraData, fValue, fSpecialList, fParentId, fIndex};
		}
		return FIELDS;
	}
	
	
	 private Long listID;	
	 private String section;	
	 private String photoUrl;
	 private String title;
	 private String subTitle;
	 private String text;
	 private String extraData;
	 private String value;
	 /**
	  * Entries of the same type, so a Lists value can hold nested Lists values to any depth;
	  * parentId is a separate String.
	  */
	 private Lists[] specialList;
	 private String parentId;
	 private String index;


	public Long getListID() {
		return listID;
	}

	public Lists setListID(Long listID) {
		this.listID = listID;
		return this;
	}

	public String getSection() {
		return section;
	}
	


	public Lists setSection(String section) {
		this.section = section;
		return this;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public Lists setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public Lists setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public Lists setSubTitle(String subTitle) {
		this.subTitle = subTitle;
		return this;
	}

	public String getText() {
		return text;
	}

	public Lists setText(String text) {
		this.text = text;
		return this;
	}
	
	public Lists[] getSpecialList() {
		return specialList;
	}
	
	public Lists setSpecialList(Lists[] specialList) {
		this.specialList = specialList;
		return this;
	}
	
	public String getExtraData() {
		return extraData;
	}
	
	public Lists setExtraData(String extraData) {
		this.extraData = extraData;
		return this;
	}
	
	public String getValue() {
		return value;
	}
	
	public Lists setValue(String value) {
		this.value = value;
		return this;
	}
	
	public String getParentId() {
		return parentId;
	}
	
	public Lists setParentId(String parentId) {
		this.parentId = parentId;
		return this;
	}
	
	public String getIndex() {
		return index;
	}
	
	public Lists setIndex(String index) {
		this.index = index;
		return this;
	}
	
	@Override
	public String toString() {
		// Arrays.toString prints null for a null specialList and otherwise calls toString on each
		// nested entry, so deep nesting yields a long string.
		return "Lists [listID=" + listID + ", section=" + section
				+ ", photoUrl=" + photoUrl + ", title=" + title + ", subTitle="
				+ subTitle + ", text=" + text + ", extraData=" + extraData
				+ ", value=" + value + ", specialList="
				+ Arrays.toString(specialList) + ", parentId=" + parentId
				+ ", index=" + index + "]";
	}
	

}
