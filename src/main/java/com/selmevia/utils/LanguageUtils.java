/*
 * Derives language codes from the default locale, with two tables keyed by country code as
 * fallbacks. getLanguageCode returns an upper-case code, which OtherUtils compares with "EN".
 * getLanguageCodeForWebDocument returns a lower-case code from a smaller set and defaults to "en".
 * The static block fills both tables once, and afterwards they are only read.
 */
package com.selmevia.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public class LanguageUtils { 
	 
	/**
	 * Keys are upper-case country codes and values are lower-case language codes.
	 */
	private final static HashMap<String,String> COUNTRY2LANGUAGE = new HashMap<String,String>();
	/**
	 * Same key and value form as COUNTRY2LANGUAGE but a smaller set; any lookup that misses all
	 * three tries ends in "en".
	 */
	private final static HashMap<String,String> LANGUAGE4WEB = new HashMap<String,String>();

	static {
		COUNTRY2LANGUAGE.put("US", "en");
		COUNTRY2LANGUAGE.put("UK", "en");
		COUNTRY2LANGUAGE.put("CH", "fr");
		COUNTRY2LANGUAGE.put("GB", "en");
		COUNTRY2LANGUAGE.put("NZ", "en");
		COUNTRY2LANGUAGE.put("IT", "it");
		COUNTRY2LANGUAGE.put("CZ", "cs");
		COUNTRY2LANGUAGE.put("CN", "zh");
		COUNTRY2LANGUAGE.put("DE", "de");
		COUNTRY2LANGUAGE.put("DK", "da");
		COUNTRY2LANGUAGE.put("LT", "lt");
		COUNTRY2LANGUAGE.put("AL", "sq");
		COUNTRY2LANGUAGE.put("AU", "en");
		COUNTRY2LANGUAGE.put("BA", "bs");
		COUNTRY2LANGUAGE.put("BE", "fr");
		COUNTRY2LANGUAGE.put("FR", "fr");
		COUNTRY2LANGUAGE.put("BG", "bg");
		COUNTRY2LANGUAGE.put("BR", "pt");
		COUNTRY2LANGUAGE.put("CA", "en");
		COUNTRY2LANGUAGE.put("DK", "da");
		COUNTRY2LANGUAGE.put("DZ", "ar");
		COUNTRY2LANGUAGE.put("ES", "es");
		COUNTRY2LANGUAGE.put("FI", "fi");
		COUNTRY2LANGUAGE.put("GR", "el");
		COUNTRY2LANGUAGE.put("HR", "hr");
		COUNTRY2LANGUAGE.put("PT", "pt");
	
		LANGUAGE4WEB.put("US", "en");
		LANGUAGE4WEB.put("UK", "en");
		LANGUAGE4WEB.put("GB", "en");
		LANGUAGE4WEB.put("NZ", "en"); 
		LANGUAGE4WEB.put("AU", "en"); 
		LANGUAGE4WEB.put("CA", "en"); 
		LANGUAGE4WEB.put("CH", "fr"); 
		LANGUAGE4WEB.put("BE", "fr"); 
		LANGUAGE4WEB.put("FR", "fr");
		LANGUAGE4WEB.put("DE", "de"); 
		LANGUAGE4WEB.put("PT", "pt");
		LANGUAGE4WEB.put("RU", "ru"); 
		LANGUAGE4WEB.put("IT", "it"); 
		LANGUAGE4WEB.put("ES", "es");
	
	}

	public static String getLanguageCode() {
		// The locale's language wins. The country table and then "en" are used only when it is
		// empty, and the result is upper-cased, so "it" becomes "IT".
		String languageCode = Locale.getDefault().getLanguage();
		if (TextUtils.isEmpty(languageCode)) {
			languageCode = COUNTRY2LANGUAGE.get(Locale.getDefault().getCountry());
			if (TextUtils.isEmpty(languageCode))
				languageCode = "en";
		}
		return languageCode.toUpperCase();
	}
	
	public static String getLanguageCodeForWebDocument() {
		// The lower-case language matches a key only if the locale returned upper case. For a "de"
		// locale, the second lookup finds "DE" and returns "de"; the country code is the third try
		// and "en" the last.
		String languageCodeWeb = LANGUAGE4WEB.get(Locale.getDefault().getLanguage());
		if (TextUtils.isEmpty(languageCodeWeb)) {
			languageCodeWeb = LANGUAGE4WEB.get(Locale.getDefault().getLanguage().toUpperCase());
			if (TextUtils.isEmpty(languageCodeWeb)) {
				languageCodeWeb = LANGUAGE4WEB.get(Locale.getDefault().getCountry());
				if (TextUtils.isEmpty(languageCodeWeb)) {
					languageCodeWeb = "en";
				}
			}
		}
		return languageCodeWeb;
	}

}
