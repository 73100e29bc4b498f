/*
 * Carries a location code and a page number for a deal list request and supplies a two-entry
 * descriptor table to the JsonableAdapter base, caching it statically after the first getFields
 * call.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class DealListRequest  extends JsonableAdapter implements Serializable {

	private String locationCode; 
	private Integer pageNumber;
	
	private static JsonableField[] FIELDS = null;
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int index = 0;
			JsonableField[] fields=new JsonableField[2];
			// Slot 0 gets SN[0] and index becomes 1, so pageNumber on the next line lands in slot
			// 1 with SN[1]; both entries carry true.
			fields[index]=new JsonableField(SN[index++], "locationCode", getClass(),true);
			fields[index]=new JsonableField(SN[index++], "pageNumber", getClass(),true);
			FIELDS=fields;
		}
		return FIELDS;
	}
	
	public DealListRequest() {
	}

	public String getLocationCode() {
		return locationCode;
	}

	public DealListRequest setLocationCode(String locationCode) {
		this.locationCode = locationCode;
		return this;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public DealListRequest setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
		return this;
	}

	@Override
	public String toString() {
		return "DealsListRequest [ locationCode= " +locationCode +", pageNumber= " +pageNumber +"]";
	}
}
