/*
 * Request bundling an email, a location code and an array of EvaluationAnswers beans for JSON
 * exchange. getFields builds a static three-entry table on the first call and returns it
 * thereafter; chained setters assemble the request, e.g.
 * setEmail(e).setLocationCode(c).setEvaluationAnswersArray(answers).
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class EvaluationAnswersRequest extends JsonableAdapter
		implements Serializable
{
	private static JsonableField FIELDS[] = null;
	private String email;
	private EvaluationAnswers evaluationAnswersArray[];
	private String locationCode;

	public JsonableField[] getFields() 
			throws JsonableException
	{
		if(FIELDS == null)
		{
			int i = 0;
			// locationCode is listed before the array, the reverse of the field declarations, so
			// it takes SN[1] and the array SN[2].
			FIELDS = (new JsonableField[] {
					new JsonableField(SN[i++], "email", getClass(), true),
					new JsonableField(SN[i++], "locationCode", getClass(), true),
					new JsonableField(SN[i++], "evaluationAnswersArray", getClass(), false)
			});
		}
		return FIELDS;
	}

	public String getEmail()
	{
		return email;
	}

	public EvaluationAnswersRequest setEmail(String email)
	{
		this.email = email;
		return this;
	}

	public EvaluationAnswers[] getEvaluationAnswersArray()
	{
		return evaluationAnswersArray;
	}

	/**
	 * The array reference is stored as passed, so later changes by the caller to its elements are
	 * visible here.
	 */
	public EvaluationAnswersRequest setEvaluationAnswersArray(EvaluationAnswers[] evaluationAnswersArray)
	{
		this.evaluationAnswersArray = evaluationAnswersArray;
		return this;
	}

	public String getLocationCode()
	{
		return locationCode;
	}

	public EvaluationAnswersRequest setLocationCode(String locationCode)
	{
		this.locationCode = locationCode;
		return this;
	}

	@Override
	public String toString()
	{
		return "EvaluationAnswersRequest [, email=" + email + ", locationCode=" + locationCode
				+ ", evaluationAnswersArray=" + Arrays.toString(evaluationAnswersArray) + "]";
	}
}
