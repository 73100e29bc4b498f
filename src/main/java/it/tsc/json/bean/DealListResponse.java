/*
 * Wraps an error code and an array of Deal entries for a deal list reply, with a two-entry
 * descriptor table that getFields builds once and shares through a static field.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class DealListResponse  extends JsonableAdapter implements Serializable {

	private String errorCode;
	private Deal[] dealArray;
	
	private static JsonableField[] FIELDS = null;
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int index = 0;
			JsonableField[] fields=new JsonableField[2];
			fields[index]=new JsonableField(SN[index++], "errorCode", getClass(),true);
			fields[index]=new JsonableField(SN[index++], "dealArray",getClass(), false);
			FIELDS=fields;
		}
		return FIELDS;
	}
	
	
	public DealListResponse() {
	}	
	
	public String getErrorCode() {
		return errorCode;
	}

	public DealListResponse setErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	public Deal[] getDealArray() {
		return dealArray;
	}

	/**
	 * Stores the array reference itself, so later changes to the caller's array show through
	 * getDealArray.
	 */
	public DealListResponse setDealArray(Deal[] dealArray) {
		this.dealArray = dealArray;
		return this;
	}

	/**
	 * Arrays.toString prints null for a null array and otherwise calls each Deal's toString.
	 */
	@Override
	public String toString() {
		return "DealsListResponse [ errorCode= " +errorCode  +", dealArray= " +  Arrays.toString(dealArray) +" ]";
	}
	
	
}
