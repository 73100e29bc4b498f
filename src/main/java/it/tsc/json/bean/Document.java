/*
 * Describes one document entry by a numeric id and seven text values, among them a parent id,
 * section, type code and URL, and gives the JsonableAdapter base an eight-entry descriptor table.
 * getFields builds the table on its first call and stores it in the static FIELDS, so all
 * instances afterwards share one array. Setters return the instance for chaining, and toString
 * prints every field in declaration order.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class Document  extends JsonableAdapter implements Serializable {

	private Long documentID;
	private String parentId; 
	private String section; 
	private String documentTypeCode;
	private String title; 
	private String subTitle;
	private String documentUrl;
	private String originalName; 
	
	/**
	 * Null until the first getFields call; if a JsonableField constructor throws during the build,
	 * it stays null and the next call starts over.
	 */
	private static JsonableField[] FIELDS = null;
	/**
	 * Entries follow declaration order in slots 0 to 7; only documentID at slot 0 and
	 * documentTypeCode at slot 3 carry true. Adding a property means raising the array length past
	 * 8, or the ninth store throws ArrayIndexOutOfBoundsException.
	 */
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int index = 0;
			JsonableField[] fields=new JsonableField[8];
			fields[index]=new JsonableField(SN[index++], "documentID", getClass(), true);
			fields[index]=new JsonableField(SN[index++], "parentId", getClass(), false);
			fields[index]=new JsonableField(SN[index++], "section",getClass(), false); 
			fields[index]=new JsonableField(SN[index++], "documentTypeCode",getClass(), true);
			fields[index]=new JsonableField(SN[index++], "title",getClass(), false);
			fields[index]=new JsonableField(SN[index++], "subTitle",getClass(), false); 
			fields[index]=new JsonableField(SN[index++], "documentUrl", getClass(), false);
			fields[index]=new JsonableField(SN[index++], "originalName",getClass(), false);
			FIELDS=fields;
		}
		return FIELDS;
	}
	
	public Document() {
	}

	public Long getDocumentID() {
		return documentID;
	}

	/**
	 * Stores the boxed id as given; null is accepted because the field is a Long rather than a
	 * long.
	 */
	public Document setDocumentID(Long documentID) {
		this.documentID = documentID;
		return this;
	}

	public String getParentId() {
		return parentId;
	}

	public Document setParentId(String parentId) {
		this.parentId = parentId;
		return this;
	}

	public String getSection() {
		return section;
	}

	public Document setSection(String section) {
		this.section = section;
		return this;
	}

	public String getDocumentTypeCode() {
		return documentTypeCode;
	}

	public Document setDocumentTypeCode(String documentTypeCode) {
		this.documentTypeCode = documentTypeCode;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public Document setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public Document setSubTitle(String subTitle) {
		this.subTitle = subTitle;
		return this;
	}

	public String getDocumentUrl() {
		return documentUrl;
	}

	public Document setDocumentUrl(String documentUrl) {
		this.documentUrl = documentUrl;
		return this;
	}

	public String getOriginalName() {
		return originalName;
	}

	public Document setOriginalName(String originalName) {
		this.originalName = originalName;
		return this;
	}

	@Override
	public String toString() {
		return "Document [documentID=" + documentID + ", parentId=" + parentId
				+ ", section=" + section + ", documentTypeCode="
				+ documentTypeCode + ", title=" + title + ", subTitle="
				+ subTitle + ", documentUrl=" + documentUrl
				+ ", originalName=" + originalName + "]";
	}

	
	
	
}
