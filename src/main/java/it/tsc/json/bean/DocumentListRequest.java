/*
 * Carries one location code as a JSON-mappable request; getFields lazily builds a single-entry
 * field table shared by all instances, and the chained setter fills the value.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class DocumentListRequest extends JsonableAdapter implements Serializable
{
	private static JsonableField FIELDS[] = null;
	private String locationCode;

	public JsonableField[] getFields() 
			throws JsonableException
	{
		// Built only on the first call, while the static is still null; later calls return the
		// same array.
		if(FIELDS == null)
		{
			int i = 0;
			FIELDS = (new JsonableField[] {
					new JsonableField(SN[i++], "locationCode", getClass(), true)
			});
		}
		return FIELDS;
	}

	public String getLocationCode()
	{
		return locationCode;
	}

	public DocumentListRequest setLocationCode(String locationCode)
	{
		this.locationCode = locationCode;
		return this;
	}

	@Override
	public String toString()
	{
		return "DocumentListsRequest [locationCode=" + locationCode + "]";
	}
}
