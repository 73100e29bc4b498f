/*
 * Carries a locationCode and a pageNumber and exposes them as two JsonableField descriptors
 * through getFields. The descriptors are created on the first call, kept in a class-wide static
 * array, and returned unchanged on every later call; setters return this for chaining.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class NewsListRequest extends JsonableAdapter implements Serializable{
	
	private static JsonableField FIELDS[] = null;

	public NewsListRequest() {
		super();
	}

	@Override
	public JsonableField[] getFields() throws JsonableException {
		// locationCode takes SN entry 0 and pageNumber entry 1, and both pass true as the fourth
		// argument.
		if(FIELDS == null){
			int i = 0;
			JsonableField
				fLocationCode = new JsonableField(SN[i++], "locationCode", this.getClass(), true),
				fPageNumber = new JsonableField(SN[i++], "pageNumber", this.getClass(), true);
			FIELDS = new JsonableField[]{ fLocationCode, fPageNumber };
		}
		return FIELDS;
	}
	
	
	 private String locationCode;
	 /**
	  * Boxed Integer, so an unset page number stays null instead of 0.
	  */
	 private Integer pageNumber;
	
	public String getLocationCode() {
		return locationCode;
	}
	public NewsListRequest setLocationCode(String locationCode) {
		this.locationCode = locationCode;
		return this;
	}
	
	public Integer getPageNumber() {
		return pageNumber;
	}
	public NewsListRequest setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
		return this;
	}
	
	@Override
	public String toString() {
		return "NewsListRequest [locationCode=" + locationCode + ", pageNumber="
				+ pageNumber + "]";
	}
	

}
