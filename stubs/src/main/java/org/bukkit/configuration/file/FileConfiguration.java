// Stand-in of the Bukkit server API (stubs/): only what LoginRank calls, written from its calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values in nested maps, reached by dotted paths such as "LoginRank.First.Rank". */
public abstract class FileConfiguration {
	protected Map<String, Object> root = new LinkedHashMap<>();

	public abstract void load(File file) throws IOException;

	public abstract void save(File file) throws IOException;

	/** The value at the path, or null. */
	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		// A null value stays stored under its key here; Bukkit's set removes the key instead.
		section.put(keys[keys.length - 1], value);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	/** The list's text, number and boolean entries as text; empty when the path holds no list. */
	public List<String> getStringList(String path) {
		List<String> strings = new ArrayList<>();
		List<?> list = getList(path);
		if (list != null) {
			for (Object entry : list) {
				if (entry instanceof String || entry instanceof Number || entry instanceof Boolean) {
					strings.add(String.valueOf(entry));
				}
			}
		}
		return strings;
	}
}
