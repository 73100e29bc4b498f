/*
 * Response returning an error code, an evaluation name and writer, and an array of Evaluation
 * beans. getFields supplies a four-entry table built on the first call and cached in a static for
 * all instances; chained setters let a caller fill the response in one expression.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class EvaluationsListResponse extends JsonableAdapter 
		implements Serializable
{
	private static JsonableField FIELDS[] = null;
	private String errorCode;
	private String evaluationName;
	private String evaluationWriter;
	private Evaluation evaluationArray[];

	public JsonableField[] getFields() 
			throws JsonableException
	{
		if(FIELDS == null)
		{
			int i = 0;
			// Entries pair with SN[0] through SN[3] in listed order: errorCode, evaluationName,
			// evaluationWriter, evaluationArray; a new property appended at the end leaves the
			// existing pairings unchanged, while one inserted mid-list shifts them.
			FIELDS = (new JsonableField[] {
					new JsonableField(SN[i++], "errorCode", getClass(), true),
					new JsonableField(SN[i++], "evaluationName", getClass(), false),
					new JsonableField(SN[i++], "evaluationWriter", getClass(), false),
					new JsonableField(SN[i++], "evaluationArray", getClass(), false)
			});
		}
		return FIELDS;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public EvaluationsListResponse setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
		return this;
	}

	public Evaluation[] getEvaluationArray()
	{
		return evaluationArray;
	}

	public EvaluationsListResponse setEvaluationArray(Evaluation[] evaluationArray)
	{
		this.evaluationArray = evaluationArray;
		return this;
	}

	public String getEvaluationName()
	{
		return evaluationName;
	}

	public EvaluationsListResponse setEvaluationName(String evaluationName)
	{
		this.evaluationName = evaluationName;
		return this;
	}

	public String getEvaluationWriter()
	{
		return evaluationWriter;
	}

	public EvaluationsListResponse setEvaluationWriter(String evaluationWriter)
	{
		this.evaluationWriter = evaluationWriter;
		return this;
	}

	/**
	 * Arrays.toString prints each Evaluation through its own toString, and prints null when no
	 * array was set.
	 */
	@Override
	public String toString()
	{
		return "EvaluationResponse [ errorCode= " + errorCode + ", evaluationName= " + evaluationName
				+ ", evaluationWriter= " + evaluationWriter + ", evaluationArray= " + Arrays.toString(evaluationArray)
				+ " ]";
	}
}
