package com.belroren.inviteyourfriends;

import static com.belroren.inviteyourfriends.InviteYourFriends.config;
import static com.belroren.inviteyourfriends.InviteYourFriends.configFile;
import static com.belroren.inviteyourfriends.InviteYourFriends.invited;
import static com.belroren.inviteyourfriends.InviteYourFriends.invitedFile;
import static com.belroren.inviteyourfriends.InviteYourFriends.prefix;

import java.io.IOException;

import org.bukkit.Bukkit;

public class ConfigManager {

	public static InviteYourFriends plugin = InviteYourFriends.instance;

	//Make a default file if one does not exist.
	public static void createdefaults() {
		//If the invited.yml file does not exist, it will create it for you.
		try {
				// Only invited.yml is made here; config.yml is written earlier by
				// saveDefaultConfig. mkdirs also makes the data folder.
				if (!invitedFile.exists()) {
					Bukkit.getLogger().info(prefix + "No invited.yml file found, creating one for you!");
					invitedFile.getParentFile().mkdirs();
					invitedFile.createNewFile();
				 }
			} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//The loadYamls method reloads the configuration and invited files.
	public static void loadYamls() {

		try {
			config.load(configFile);
		} catch (Exception e) {
			System.out.println(prefix + "Could not load configfiles! " + e);
			e.printStackTrace();
		}
		try {
			invited.load(invitedFile);
		} catch (Exception e) {
			System.out.println(prefix + "Could not load configfiles! " + e);
			e.printStackTrace();
		}

	}
	//The saveYamls method saves the configuration, config changes and new invited player data.
	public static void saveYamls() {

		try {
			config.save(configFile);
		} catch (IOException e) {
			System.out.println(prefix + "Could not save configfiles! " + e);
		}
		try {
			invited.save(invitedFile);
		} catch (IOException e) {
			System.out.println(prefix + "Could not save configfiles! " + e);
		}

	}

}
