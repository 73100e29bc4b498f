/*
 * Response holding an error code and an array of Document beans; getFields describes both
 * properties through a static table built once, and setters return this so values can be chained,
 * e.g. new DocumentListResponse().setErrorCode(code).setDocumentListsArray(docs).
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class DocumentListResponse extends JsonableAdapter
		implements Serializable
{
	private static JsonableField FIELDS[] = null;
	private String errorCode;
	private Document documentListsArray[];

	public JsonableField[] getFields() 
			throws JsonableException
	{
		if(FIELDS == null)
		{
			// The counter advances once per entry, so the first entry takes SN[0] and the second
			// SN[1]; reordering the entries changes that pairing.
			int i = 0;
			FIELDS = (new JsonableField[] {
					new JsonableField(SN[i++], "errorCode", getClass(), true),
					new JsonableField(SN[i++], "documentListsArray", getClass(), false)
			});
		}
		return FIELDS;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public DocumentListResponse setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
		return this;
	}

	public Document[] getDocumentListsArray()
	{
		return documentListsArray;
	}

	public DocumentListResponse setDocumentListsArray(Document[] documentListsArray)
	{
		this.documentListsArray = documentListsArray;
		return this;
	}

	@Override
	public String toString()
	{
		return "DocumentListsResponse [errorCode=" + errorCode + ", documentListsArray="
				+ Arrays.toString(documentListsArray) + "]";
	}
}
