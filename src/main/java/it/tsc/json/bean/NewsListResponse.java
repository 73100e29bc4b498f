/*
 * Pairs an errorCode with an array of News items and describes both to the JsonableAdapter base
 * through getFields. The two descriptors are created on the first getFields call and cached in a
 * static array shared by all instances; setters return this so they can be chained.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class NewsListResponse extends JsonableAdapter implements Serializable{


	/**
	 * Null until the first getFields call, then the same two-element array for the whole class.
	 */
	private static JsonableField FIELDS[] = null;

	public NewsListResponse() {
		super();
	}

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if(FIELDS == null){
			int i = 0;
			// fNewsArray maps the newsArray field and takes SN entry 1, after errorCode's entry 0.
			JsonableField 
				fErrorCode = new JsonableField(SN[i++], "errorCode", this.getClass(), true),
				fNewsArray = new JsonableField(SN[i++], "newsArray", this.getClass(), false);
			FIELDS = new JsonableField[]{ fErrorCode, fNewsArray };
		}
		return FIELDS;
	}
	
	
	 private String errorCode;	
	 private News[] newsArray;

	public String getErrorCode() {
		return errorCode;
	}
	public NewsListResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}
	
	public News[] getNewsArray() {
		return newsArray;
	}
	
	public NewsListResponse setNewsArray(News[] newsArray) {
		this.newsArray = newsArray;
		return this;
	}
	
	@Override
	public String toString() {
		// Arrays.toString prints null for a missing newsArray, [] for an empty one, and each item
		// through News.toString otherwise.
		return "NewsListResponse [errorCode=" + errorCode + ", newsArray="
				+ Arrays.toString(newsArray) + "]";
	}
	

}
