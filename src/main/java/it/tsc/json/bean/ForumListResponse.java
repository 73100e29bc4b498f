/*
 * Response with an error code and an array of Forum beans; getFields builds a two-entry static
 * table on first use, and setters return this for chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class ForumListResponse extends JsonableAdapter implements Serializable 
{
	private static JsonableField FIELDS[] = null;
	private String errorCode;
	private Forum forumArray[];

	public JsonableField[] getFields() 
			throws JsonableException
	{
		if(FIELDS == null)
		{
			int i = 0;
			FIELDS = (new JsonableField[] {
					new JsonableField(SN[i++], "errorCode", getClass(), true),
					new JsonableField(SN[i++], "forumArray", getClass(), false)
			});
		}
		return FIELDS;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public ForumListResponse setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
		return this;
	}

	public Forum[] getForumArray()
	{
		return forumArray;
	}

	/**
	 * Keeps the caller's array reference itself, so later edits to its elements show through this
	 * response.
	 */
	public ForumListResponse setForumArray(Forum[] forumArray)
	{
		this.forumArray = forumArray;
		return this;
	}

	/**
	 * Arrays.toString delegates to each Forum's toString and yields null when no array was set.
	 */
	@Override
	public String toString()
	{
		return "ForumListResponse [errorCode=" + errorCode + ", forumArray=" + Arrays.toString(forumArray) + "]";
	}
}
