package com.belroren.inviteyourfriends;

import com.belroren.inviteyourfriends.commands.InvitedCMD;
import com.belroren.inviteyourfriends.utils.Metrics;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class InviteYourFriends extends JavaPlugin {
	
	public static InviteYourFriends instance;
	
	public static File configFile;
	public static File invitedFile;
	
	public static FileConfiguration config;
	public static FileConfiguration invited;
		
	public static String prefix = "[InviteYourFriends] ";
	
	public void onEnable() {
		Bukkit.getLogger().info(prefix + "Loading files!");
		// Defaults are merged into the loaded config first, and saveDefaultConfig() then writes
		// config.yml only if it is not already on disk.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		prepareconfigfiles();
		// instance is set only after the files are prepared, so anything run from
		// prepareconfigfiles() still sees it as null.
		instance = this;
		getCommand("invitedby").setExecutor(new InvitedCMD());
		Bukkit.getLogger().info(prefix + "Starting metrics!");
		startMetrics();
		Bukkit.getLogger().info(prefix + "Started!");
	}
	
	public void startMetrics() {
		try {
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		    Bukkit.getLogger().info(prefix + "Started Metrics!");
		} catch (IOException e) {
		    System.out.println("Could not start Metrics connection! " + e);
		}
	}

	public void onDisable() {
	}
	
	public void prepareconfigfiles() {
		
		configFile = new File(getDataFolder(), "config.yml");
		invitedFile = new File(getDataFolder(), "invited.yml");
		
		// Both configurations start empty and are filled by ConfigManager.
		config = new YamlConfiguration();
		invited = new YamlConfiguration();
		ConfigManager.createdefaults();
		ConfigManager.loadYamls();
	}
}
