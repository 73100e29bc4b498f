/*
 * Bean for one evaluation item with id, index, type, text, answer type and an integer answer
 * range. getFields supplies a table of the seven properties, built on first use and kept in a
 * static shared by all instances; setters return this so a caller can chain them while building an
 * item.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class Evaluation extends JsonableAdapter
		implements Serializable
{
	private static JsonableField FIELDS[] = null;
	private Long evaluationId;
	private String evaluationIndex;
	private String evaluationType;
	private String answerType;
	private String text;
	/**
	 * Primitive ints default to 0 when never set, unlike the Long and String fields, which stay
	 * null.
	 */
	private int answerMinValue;
	private int answerMaxValue;

	public JsonableField[] getFields() 
			throws JsonableException
	{
		if(FIELDS == null)
		{
			// Entries take SN elements in list order, not declaration order: text is fourth
			// (SN[3]) and answerType fifth (SN[4]), so moving an entry shifts its pairing.
			int i = 0;
			FIELDS = (new JsonableField[] {
					new JsonableField(SN[i++], "evaluationId", getClass(), true),
					new JsonableField(SN[i++], "evaluationIndex", getClass(), true),
					new JsonableField(SN[i++], "evaluationType", getClass(), true),
					new JsonableField(SN[i++], "text", getClass(), true),
					new JsonableField(SN[i++], "answerType", getClass(), false),
					new JsonableField(SN[i++], "answerMinValue", getClass(), false),
					new JsonableField(SN[i++], "answerMaxValue", getClass(), false)
			});
		}
		return FIELDS;
	}

	public Long getEvaluationId()
	{
		return evaluationId;
	}

	public Evaluation setEvaluationId(Long evaluationId)
	{
		this.evaluationId = evaluationId;
		return this;
	}

	public String getEvaluationIndex()
	{
		return evaluationIndex;
	}

	public Evaluation setEvaluationIndex(String evaluationIndex)
	{
		this.evaluationIndex = evaluationIndex;
		return this;
	}

	public String getEvaluationType()
	{
		return evaluationType;
	}

	public Evaluation setEvaluationType(String evaluationType)
	{
		this.evaluationType = evaluationType;
		return this;
	}

	public String getAnswerType()
	{
		return answerType;
	}

	public Evaluation setAnswerType(String answerType)
	{
		this.answerType = answerType;
		return this;
	}

	public int getAnswerMinValue()
	{
		return answerMinValue;
	}

	public Evaluation setAnswerMinValue(int answerMinValue)
	{
		this.answerMinValue = answerMinValue;
		return this;
	}

	public int getAnswerMaxValue()
	{
		return answerMaxValue;
	}

	/**
	 * Stored as given; nothing here compares it with answerMinValue.
	 */
	public Evaluation setAnswerMaxValue(int answerMaxValue)
	{
		this.answerMaxValue = answerMaxValue;
		return this;
	}

	public String getText()
	{
		return text;
	}

	public Evaluation setText(String text)
	{
		this.text = text;
		return this;
	}

	/**
	 * Prints fields in declaration order, which differs from the getFields order.
	 */
	@Override
	public String toString()
	{
		return "Evaluation [ evaluationId= " + evaluationId + ", evaluationIndex= " + evaluationIndex
				+ ", evaluationType= " + evaluationType + ", answerType= " + answerType + ", text= " + text
				+ ", answerMinValue= " + answerMinValue + ", answerMaxValue= " + answerMaxValue + "]";
	}
}
