/*
 * Request carrying a location code and a page number; getFields lazily builds a static two-entry
 * table describing both, and chained setters fill them, e.g. setLocationCode(c).setPageNumber(2).
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class ForumListRequest extends JsonableAdapter implements Serializable 
{
	private static JsonableField FIELDS[] = null;
	private String locationCode;
	/**
	 * Boxed Integer, so an unset page stays null instead of 0; no range check is made here.
	 */
	private Integer pageNumber;

	public JsonableField[] getFields() 
			throws JsonableException
	{
		if(FIELDS == null)
		{
			int i = 0;
			// locationCode takes SN[0] and pageNumber SN[1].
			FIELDS = (new JsonableField[] {
					new JsonableField(SN[i++], "locationCode", getClass(), true),
					new JsonableField(SN[i++], "pageNumber", getClass(), true)
			});
		}
		return FIELDS;
	}

	public String getLocationCode()
	{
		return locationCode;
	}

	public ForumListRequest setLocationCode(String locationCode)
	{
		this.locationCode = locationCode;
		return this;
	}

	public Integer getPageNumber()
	{
		return pageNumber;
	}

	public ForumListRequest setPageNumber(Integer pageNumber)
	{
		this.pageNumber = pageNumber;
		return this;
	}

	@Override
	public String toString()
	{
		return "ForumListRequest [locationCode=" + locationCode + ", pageNumber=" + pageNumber + "]";
	}
}
