// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file of nested sections; a path is keys joined by dots, and keys read back as strings. */
public class FileConfiguration {
	private final File file;
	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	public FileConfiguration(File file) {
		this.file = file;
		if (file.exists()) {
			// A read or YAML error throws here; Bukkit's loader logs it and leaves the
			// configuration empty.
			try (Reader in = Files.newBufferedReader(file.toPath())) {
				Object data = new Yaml().load(in);
				if (data instanceof Map) {
					root = strings((Map<?, ?>) data);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private static Map<String, Object> strings(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> e : map.entrySet()) {
			result.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? strings((Map<?, ?>) e.getValue()) : e.getValue());
		}
		return result;
	}

	/**
	 * A section comes back as a Map here, where Bukkit returns a ConfigurationSection.
	 */
	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	/** Sets the value at the path, making the sections on the way; null removes it. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				if (value == null) {
					return;
				}
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public boolean contains(String path) { return get(path) != null; }
	public void createSection(String path) { set(path, new LinkedHashMap<String, Object>()); }
	public String getString(String path) { return get(path) == null ? null : String.valueOf(get(path)); }
	public int getInt(String path) { return getInt(path, 0); }
	public int getInt(String path, int def) { return get(path) instanceof Number ? ((Number) get(path)).intValue() : def; }
	public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean ? (Boolean) get(path) : def; }

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		// Every element, even null or a map, becomes a string; Bukkit keeps only strings and
		// primitive wrappers.
		if (get(path) instanceof List) {
			for (Object o : (List<?>) get(path)) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	public void save() {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(root, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
