// Stand-in for Bukkit's JavaPlugin: its data folder, its config.yml and the commands from plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private PluginDescriptionFile description;
	private File dataFolder;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	/**
	 * Stub-only: the server calls it before onEnable, in place of Bukkit's own loading.
	 */
	public final void init(PluginDescriptionFile description, File dataFolder, Map<String, PluginCommand> commands) {
		this.description = description;
		this.dataFolder = dataFolder;
		this.commands = commands;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	@Override
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			// A jar without config.yml throws here, where Bukkit skips the defaults.
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("config.yml"), StandardCharsets.UTF_8)));
			try {
				config.load(new File(dataFolder, "config.yml"));
			} catch (Exception e) {
				//Missing or not YAML: the defaults serve.
			}
		}
		return config;
	}

	public void saveDefaultConfig() {
		dataFolder.mkdirs();
		try {
			Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), new File(dataFolder, "config.yml").toPath());
		} catch (IOException e) {
			//Already written: it is kept.
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
