/*
 * Bean for one forum post with its author details and optional image and PDF attachments.
 * getFields returns a thirteen-entry table describing every property, built on the first call and
 * kept in a static shared across instances. Each setter assigns one field and returns this, so a
 * post can be built in one chain such as new Forum().setForumId(id).setName(n).setCreated(c).
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class Forum extends JsonableAdapter
		implements Serializable
{
	private static JsonableField FIELDS[] = null;

	private Long forumId;
	private String name;
	/**
	 * Held as a String; nothing here parses or checks its format.
	 */
	private String created;
	private String imageUrlUser;
	private String text;
	private String email;
	private String languageCode;
	/**
	 * A single String; nothing here splits or parses it.
	 */
	private String otherLanguages;
	/**
	 * Primitive int, so an unset age reads 0 and is printed as age=0 rather than null.
	 */
	private int age;
	private String gender;
	private String pdfUrlPost;
	private String imageUrlPost;
	private String pdfName;

	public JsonableField[] getFields() 
			throws JsonableException
	{
		if(FIELDS == null)
		{
			int i = 0;
			// Entries are listed in a different order from the fields, and SN elements follow this
			// list: forumId SN[0], name SN[1], created SN[2], imageUrlUser SN[3], imageUrlPost
			// SN[4], pdfUrlPost SN[5], through pdfName SN[12]; inserting an entry mid-list shifts
			// every later pairing.
			FIELDS = (new JsonableField[] {
					new JsonableField(SN[i++], "forumId", getClass(), true),
					new JsonableField(SN[i++], "name", getClass(), true),
					new JsonableField(SN[i++], "created", getClass(), true),
					new JsonableField(SN[i++], "imageUrlUser", getClass(), false),
					new JsonableField(SN[i++], "imageUrlPost", getClass(), false),
					new JsonableField(SN[i++], "pdfUrlPost", getClass(), false),
					new JsonableField(SN[i++], "text", getClass(), false),
					new JsonableField(SN[i++], "email", getClass(), false),
					new JsonableField(SN[i++], "languageCode", getClass(), false),
					new JsonableField(SN[i++], "otherLanguages", getClass(), false),
					new JsonableField(SN[i++], "age", getClass(), false),
					new JsonableField(SN[i++], "gender", getClass(), false),
					new JsonableField(SN[i++], "pdfName", getClass(), false)
			});
		}
		// Returns the cached array itself, so a caller writing into it changes the table seen by
		// all instances.
		return FIELDS;
	}

	public Long getForumId()
	{
		return forumId;
	}

	public Forum setForumId(Long forumId)
	{
		this.forumId = forumId;
		return this;
	}

	public String getName()
	{
		return name;
	}

	public Forum setName(String name)
	{
		this.name = name;
		return this;
	}

	public String getCreated()
	{
		return created;
	}

	public Forum setCreated(String created)
	{
		this.created = created;
		return this;
	}

	public String getImageUrlUser()
	{
		return imageUrlUser;
	}

	public Forum setImageUrlUser(String imageUrlUser)
	{
		this.imageUrlUser = imageUrlUser;
		return this;
	}

	public String getText()
	{
		return text;
	}

	public Forum setText(String text)
	{
		this.text = text;
		return this;
	}

	public String getImageUrlPost()
	{
		return imageUrlPost;
	}

	public Forum setImageUrlPost(String imageUrlPost)
	{
		this.imageUrlPost = imageUrlPost;
		return this;
	}

	public String getEmail()
	{
		return email;
	}

	public Forum setEmail(String email)
	{
		this.email = email;
		return this;
	}

	public String getLanguageCode()
	{
		return languageCode;
	}

	public Forum setLanguageCode(String languageCode)
	{
		this.languageCode = languageCode;
		return this;
	}

	public String getOtherLanguages()
	{
		return otherLanguages;
	}

	public Forum setOtherLanguages(String otherLanguages)
	{
		this.otherLanguages = otherLanguages;
		return this;
	}

	public int getAge()
	{
		return age;
	}

	public Forum setAge(int age)
	{
		this.age = age;
		return this;
	}

	public String getGender()
	{
		return gender;
	}

	public Forum setGender(String gender)
	{
		this.gender = gender;
		return this;
	}

	public String getPdfUrlPost()
	{
		return pdfUrlPost;
	}

	public Forum setPdfUrlPost(String pdfUrlPost)
	{
		this.pdfUrlPost = pdfUrlPost;
		return this;
	}

	public String getPdfName()
	{
		return pdfName;
	}

	public Forum setPdfName(String pdfName)
	{
		this.pdfName = pdfName;
		return this;
	}

	/**
	 * Prints every field once, in declaration order rather than getFields order.
	 */
	@Override
	public String toString()
	{
		return "Forum [forumId=" + forumId + ", name=" + name + ", created=" + created + ", imageUrlUser="
				+ imageUrlUser + ", text=" + text + ", email=" + email + ", languageCode=" + languageCode
				+ ", otherLanguages=" + otherLanguages + ", age=" + age + ", gender=" + gender + ", pdfUrlPost="
				+ pdfUrlPost + ", imageUrlPost=" + imageUrlPost + ", pdfName=" + pdfName + "]";
	}
}
