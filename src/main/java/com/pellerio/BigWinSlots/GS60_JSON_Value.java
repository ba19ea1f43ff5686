package com.pellerio.BigWinSlots;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One value of a parsed JSON file: an org.json object or array, or a plain value.
 */
class GS60_JSON_Value {
	private final Object value;

	GS60_JSON_Value(Object _value) {
		value = _value;
	}

	// Null when this is no object or has no such key.
	GS60_JSON_Value get(String key) {
		Object v = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
		return v == null ? null : new GS60_JSON_Value(v);
	}

	GS60_JSON_Value get(int i) {
		// Throws ClassCastException on a non-array. opt gives null past the end, so the wrapped
		// value can be null.
		return new GS60_JSON_Value(((JSONArray) value).opt(i));
	}

	int numElements() {
		return ((JSONArray) value).length();
	}

	String getString() {
		return value.toString();
	}

	int getInt() {
		// Fractions are truncated: 2.9 gives 2.
		return ((Number) value).intValue();
	}

	boolean getBoolean() {
		return (Boolean) value;
	}
}
