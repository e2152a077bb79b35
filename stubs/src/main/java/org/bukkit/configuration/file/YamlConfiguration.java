// Stand-in for Bukkit's YamlConfiguration, on SnakeYAML: top-level keys only.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<>();
	private Map<String, Object> defaults = values;
	private boolean copyDefaults;

	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		Map<String, Object> map = new Yaml().load(reader);
		if (map != null) {
			config.values.putAll(map);
		}
		return config;
	}

	public void setDefaults(YamlConfiguration defaults) {
		this.defaults = defaults.values;
	}

	public YamlConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}

	public Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public int getInt(String path) {
		return get(path) instanceof Number ? ((Number) get(path)).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path) {
		// Returns the stored list itself without converting its elements; Bukkit builds a new list
		// of the elements' string forms.
		return get(path) instanceof List ? (List<String>) get(path) : new ArrayList<>();
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	public void save(File file) throws IOException {
		Map<String, Object> saved = new LinkedHashMap<>(copyDefaults ? defaults : values);
		saved.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// No parent folders are created, unlike Bukkit's save, which makes them first.
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(saved, writer);
		}
	}
}
