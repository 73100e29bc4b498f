/*
 * Holds two-character string result codes as interface constants so any class can refer to them;
 * each value must stay distinct, and a leading zero is part of the code.
 */
package it.tsc.commons;

public interface ErrorCode {
	
	String SUCCESS = "00";
	String USER_NOT_FOUND  = "01";
	String USER_NOT_ACTIVE = "02";
	String WRONG_PASSWORD = "03";
	String LOCATION_NOT_FOUND = "04";
	String LOCATION_NOT_ACTIVE = "05";
	String INVALID_TOKEN = "06";
	String MANDATORY_FIELD_EMPTY = "07";
	String USER_ALREADY_EXISTS = "08";
	String LIST_IS_EMPTY = "09";
	String EVALUATION_ALREADY_EXISTS = "20";
	String REGISTRATION_ALREADY_EXISTS = "21";
	
	String FORCE_CHECKOUT = "69";
	String GENERIC = "99";
	String MANUTENZIONE = "90";

}
