/*
 * Describes one JSON key mapped to a bean property, and finds the property's public getter and
 * setter by reflection when it is built. Construction throws JsonableException unless both are
 * found, so every instance that exists has a non-null getter and setter. The mandatory flag is
 * only stored here for callers to read.
 */
package it.tsc.json;

import java.lang.reflect.Method;

public class JsonableField {

	private static final boolean USE_SHORT_KEYS = true;
	private String jsonKey;
	private String fieldName;
	private boolean mandatory;
	private Method getter;
	private Method setter;

	private String firstToLowercase(String name) {
		Character ch = name.charAt(0);
		if (Character.isUpperCase(ch)) {
			return Character.toLowerCase(ch) + name.substring(1);
		}
		return name;
	}

	public JsonableField(String jsonKey, String fieldName, Class<?> cls, boolean mandatory) throws JsonableException {
		this.jsonKey = jsonKey;
		this.fieldName = fieldName;
		this.mandatory = mandatory;
		// bit 1: getter found, bit 2: setter found
		int found = 0;
		String getterName = "get" + fieldName;
		String setterName = "set" + fieldName;
		// Names are compared ignoring case over all public methods, inherited ones included, so
		// fieldName "email" matches getEmail and setEmail; boolean "is" getters are never matched.
		for (Method method: cls.getMethods()) {
			if (getterName.equalsIgnoreCase(method.getName())) {
				this.getter = method;
				found |= 1;
			}
			if (setterName.equalsIgnoreCase(method.getName())) {
				this.setter = method;
				found |= 2;
			}
			// The loop stops once both are found; a value of 3 matches no case below, so the
			// constructor returns normally.
			if (3 == found) break;
		}
		switch(found) {
		case 0:
			throw new JsonableException("Neither getter nor setter method found for field " + fieldName);
		case 1:
			throw new JsonableException("No setter method found for field " + fieldName);
		case 2:
			throw new JsonableException("No getter method found for field " + fieldName);
		}
	}

	public String getJsonKey() {
		return jsonKey;
	}

	public String getFieldName() {
		return fieldName;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public Method getGetter() {
		return getter;
	}

	public Method getSetter() {
		return setter;
	}

	@Override
	public String toString() {
		return "JsonableField [jsonKey=" + jsonKey + ", fieldName=" + fieldName + ", mandatory=" + mandatory + ", getter="
				+ getter + ", setter=" + setter + "]";
	}
}
