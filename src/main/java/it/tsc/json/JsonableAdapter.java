package it.tsc.json;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the JSON beans: reads and writes the fields that getFields() lists, each under its
 * short key.
 */
public abstract class JsonableAdapter implements Jsonable {

	/** Short keys, by slot: slot k of every bean is written under SN[k]. */
	protected static final String[] SN = {
		"a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
		"k", "l", "m", "n", "o", "p", "q", "r", "s", "t",
		"u", "v", "w", "x", "y", "z", "A", "B", "C", "D",
		"E", "F", "G", "H", "I", "J", "K", "L", "M", "N"
	};

	public JsonableAdapter() {
	}

	public Jsonable fromJsonText(String jsonText) throws JsonableException {
		try {
			fill(this, new JSONObject(jsonText));
		} catch (JSONException e) {
			throw new JsonableException(e);
		}
		return this;
	}

	public String toJsonText() throws JsonableException {
		return toJsonObject(this).toString();
	}

	private static JSONObject toJsonObject(Jsonable bean) throws JsonableException {
		JSONObject json = new JSONObject();
		try {
			for (JsonableField field : bean.getFields()) {
				Object value = field.getGetter().invoke(bean);
				if (value != null) {
					json.put(field.getJsonKey(), toJsonValue(value));
				}
			}
		} catch (JsonableException e) {
			throw e;
		} catch (Exception e) {
			throw new JsonableException(e);
		}
		return json;
	}

	private static Object toJsonValue(Object value) throws JsonableException {
		if (value instanceof Jsonable) {
			return toJsonObject((Jsonable) value);
		}
		if (value.getClass().isArray()) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < Array.getLength(value); i++) {
				Object item = Array.get(value, i);
				array.put(item == null ? JSONObject.NULL : toJsonValue(item));
			}
			return array;
		}
		return value;
	}

	private static void fill(Jsonable bean, JSONObject json) throws JsonableException {
		try {
			for (JsonableField field : bean.getFields()) {
				String key = field.getJsonKey();
				if (!json.has(key) || json.isNull(key)) {
					continue;
				}
				Method setter = field.getSetter();
				setter.invoke(bean, convert(json.get(key), setter.getParameterTypes()[0]));
			}
		} catch (JsonableException e) {
			throw e;
		} catch (Exception e) {
			throw new JsonableException(e);
		}
	}

	private static Object convert(Object value, Class<?> type) throws Exception {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (type == String.class) {
			return value.toString();
		}
		if (type == Integer.class || type == int.class) {
			return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
		}
		if (type == Long.class || type == long.class) {
			return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
		}
		if (type == Double.class || type == double.class) {
			return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
		}
		if (type.isArray()) {
			JSONArray array = (JSONArray) value;
			Class<?> component = type.getComponentType();
			Object result = Array.newInstance(component, array.length());
			for (int i = 0; i < array.length(); i++) {
				Object item = convert(array.get(i), component);
				if (item != null || !component.isPrimitive()) {
					Array.set(result, i, item);
				}
			}
			return result;
		}
		if (Jsonable.class.isAssignableFrom(type)) {
			Jsonable bean = (Jsonable) type.newInstance();
			fill(bean, (JSONObject) value);
			return bean;
		}
		throw new JsonableException("Unsupported field type " + type.getName());
	}
}
