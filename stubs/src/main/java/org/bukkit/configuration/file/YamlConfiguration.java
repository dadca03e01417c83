// Stand-in for Bukkit's YamlConfiguration; FileConfiguration does the YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.Reader;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		// Parse errors propagate here, while Bukkit logs them and returns an empty configuration.
		config.load(reader);
		return config;
	}
}
