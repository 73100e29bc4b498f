/*
 * Request naming a location code for JSON exchange; getFields lazily creates a single-entry static
 * table describing that property, and setLocationCode returns this for chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class EvaluationsListRequest extends JsonableAdapter implements Serializable 
{
	private static JsonableField FIELDS[] = null;
	private String locationCode;

	public JsonableField[] getFields() 
			throws JsonableException
	{
		if(FIELDS == null)
		{
			// The counter starts at 0, so the sole entry takes SN[0].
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

	public EvaluationsListRequest setLocationCode(String locationCode)
	{
		this.locationCode = locationCode;
		return this;
	}

	@Override
	public String toString() 
	{
		return "EvaluationRequest [ locationCode= " + locationCode + " ]";
	}
}
