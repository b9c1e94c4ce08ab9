// Stand-in for SoapUI's settings store, which Maven Central does not serve; not part of the product.
// A plain in-memory map of setting name to value (SoapUI.getSettings()).
package com.eviware.soapui.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Settings {

	private final Map<String, String> values = new ConcurrentHashMap<>();

	public void setString(String id, String value) {
		if (value == null) {
			values.remove(id);
		} else {
			values.put(id, value);
		}
	}

	public void setBoolean(String id, boolean value) {
		values.put(id, Boolean.toString(value));
	}

	public String getString(String id, String defaultValue) {
		return values.getOrDefault(id, defaultValue);
	}

	public boolean getBoolean(String id) {
		return Boolean.parseBoolean(values.get(id));
	}
}
