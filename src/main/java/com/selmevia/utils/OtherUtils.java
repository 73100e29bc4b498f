/*
 * Formats compact timestamps for the device language, measures the distance between two
 * coordinates, and checks whether a class loads by name.
 */
package com.selmevia.utils;

import android.location.Location;

public class OtherUtils {



	/**
	 * formats a yyMMddHHmm timestamp as a date and time string
	 * @param created
	 * @return String
	 */
	public static String getDateTimer(String created){
		String Y = created.substring(0,2);
		String M = created.substring(2,4);
		String D = created.substring(4,6);
		String h = created.substring(6,8);
		String m = created.substring(8,10);

		// The input needs at least ten characters in yyMMddHHmm order. English gives MM/DD/20YY
		// and other languages give DD/MM/20YY, each followed by two spaces and hh:mm.
		return (LanguageUtils.getLanguageCode().equals("EN")) ? M+"/"+D+"/"+"20"+Y+"  "+h+":"+m : D+"/"+M+"/"+"20"+Y+"  "+h+":"+m;
	}

	public static String getGeoPointDistance(Double myLat, Double myLng, Double locLat, Double locLng){
		float[] results = new float[3];
		Location.distanceBetween(myLat, myLng, locLat, locLng, results);
		// results[0] holds the distance in meters, rounded to a whole number before being turned
		// into text.
		return String.valueOf(Math.round(results[0]));
	}

	public static Boolean isPresentGoogleMapsJar(){
		Boolean result = false;
		try {
	        Class.forName("com.google.android.maps");
	        result = true;
	    } catch (ClassNotFoundException e) {
	        result = false;
	    }
	    return result;
	}

}
