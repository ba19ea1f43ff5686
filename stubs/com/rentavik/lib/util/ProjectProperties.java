// Stand-in for the Rentavik SDK's ProjectProperties (not in the tree): values from the classpath resource /rentavik.properties, null when it or the key is missing.
package com.rentavik.lib.util;

import java.io.InputStream;
import java.util.Properties;

final class ProjectProperties {
	private static final Properties PROPERTIES = new Properties();

	static {
		try (InputStream in = ProjectProperties.class.getResourceAsStream("/rentavik.properties")) {
			if (in != null) PROPERTIES.load(in);
		} catch (Exception e) {
			// no properties
		}
	}

	static String getString(String key) {
		return PROPERTIES.getProperty(key);
	}
}
