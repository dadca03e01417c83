// Stand-in for Bukkit's FileConfiguration: YAML values at dotted paths such as Messages.Usage, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {

	Map<String, Object> map = new LinkedHashMap<>();
	private FileConfiguration defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public void load(Reader reader) {
		map = strings(new Yaml().load(reader));
	}

	public void load(File file) throws IOException {
		load(new StringReader(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
	}

	/**
	 * Writes only loaded and set values, ignoring copyDefaults, where Bukkit also writes the
	 * defaults.
	 */
	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new Yaml().dump(map).getBytes(StandardCharsets.UTF_8));
	}

	public FileConfigurationOptions options() {
		return options;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	/**
	 * A section comes back as a plain Map here, where Bukkit gives a ConfigurationSection.
	 */
	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List)
			for (Object item : (List<?>) value)
				list.add(String.valueOf(item));
		return list;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map))
				section.put(keys[i], new LinkedHashMap<String, Object>());
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}

	//Keys become strings, so that a number key such as 1 under Rewards is found as "Rewards.1".
	private static Map<String, Object> strings(Object yaml) {
		Map<String, Object> map = new LinkedHashMap<>();
		if (yaml instanceof Map)
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) yaml).entrySet())
				map.put(String.valueOf(entry.getKey()), entry.getValue() instanceof Map ? strings(entry.getValue()) : entry.getValue());
		return map;
	}
}
