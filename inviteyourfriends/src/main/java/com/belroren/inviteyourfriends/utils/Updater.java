package com.belroren.inviteyourfriends.utils;

import static com.belroren.inviteyourfriends.InviteYourFriends.prefix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class Updater {

	/**
	 * Static: each new Updater overwrites both, and isLatestVersion throws until one is built.
	 */
	private static String version, latest;

	//Reads the latest version once from UpdateURL, while CheckForUpdates is true.
	public Updater(Plugin plugin) {
		version = latest = plugin.getDescription().getVersion();
		if (plugin.getConfig().getBoolean("CheckForUpdates")) {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(plugin.getConfig().getString("UpdateURL")).openStream(), "UTF-8"))) {
				// Only the first line counts. An empty response gives null, which is caught, so
				// latest keeps the running version.
				latest = in.readLine().trim();
			} catch (Exception e) {
				//Counted as up to date when the address can not be read.
				Bukkit.getLogger().info(prefix + "Could not check for updates! " + e);
			}
		}
	}

	public static boolean isLatestVersion() {
		return latest.equals(version);
	}

	public static String getVersionMessage() {
		if (isLatestVersion()) {
			return "You are running the latest version, " + version + ".";
		}
		return "You are running version " + version + ", version " + latest + " is out!";
	}

}
