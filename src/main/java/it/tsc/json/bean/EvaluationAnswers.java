/*
 * Pairs an evaluation id with its answer text for JSON exchange; getFields lazily builds a
 * two-entry static table naming both properties, and the chained setters fill an instance.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class EvaluationAnswers extends JsonableAdapter
		implements Serializable
{
	private static JsonableField FIELDS[] = null;
	/**
	 * Boxed Long, so an unset id stays null rather than 0.
	 */
	private Long evaluationId;
	private String text;

	public JsonableField[] getFields() 
			throws JsonableException
	{
		if(FIELDS == null)
		{
			int i = 0;
			// The counter gives evaluationId SN[0] and text SN[1].
			FIELDS = (new JsonableField[] {
					new JsonableField(SN[i++], "evaluationId", getClass(), true),
					new JsonableField(SN[i++], "text", getClass(), true)
			});
		}
		return FIELDS;
	}

	public Long getEvaluationId()
	{
		return evaluationId;
	}

	public EvaluationAnswers setEvaluationId(Long evaluationId)
	{
		this.evaluationId = evaluationId;
		return this;
	}

	public String getText()
	{
		return text;
	}

	public EvaluationAnswers setText(String text)
	{
		this.text = text;
		return this;
	}

	@Override
	public String toString()
	{
		return "EvaluationAnswers [evaluationId=" + evaluationId + ", text=" + text + "]";
	}
}
