/*
 * Response holding just an error code; getFields builds a single-entry table on the first call and
 * caches it in a static, and the setter returns this for chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class ForgotPasswordResponse extends JsonableAdapter implements Serializable 
{
	private static JsonableField FIELDS[] = null;
	/**
	 * Stays null until setErrorCode is called.
	 */
	private String errorCode;

	public JsonableField[] getFields() 
			throws JsonableException
	{
		if(FIELDS == null)
		{
			int i = 0;
			FIELDS = (new JsonableField[] {
					new JsonableField(SN[i++], "errorCode", getClass(), true)
			});
		}
		return FIELDS;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public ForgotPasswordResponse setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
		return this;
	}

	@Override
	public String toString()
	{
		return "ForgotPasswordResponse [errorCode=" + errorCode + "]";
	}
}
