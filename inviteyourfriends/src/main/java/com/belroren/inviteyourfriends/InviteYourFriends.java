package com.belroren.inviteyourfriends;

import com.belroren.inviteyourfriends.commands.InvitedCMD;
import com.belroren.inviteyourfriends.utils.Metrics;
import com.belroren.inviteyourfriends.utils.Updater;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class InviteYourFriends extends JavaPlugin implements Listener{

	public static InviteYourFriends instance;
	public static File configFile, invitedFile;
	public static FileConfiguration config, invited;
	public static String prefix = "[InviteYourFriends] ";
	public static Updater updater;

	public void onEnable() {
	     
	     //Loads the everything and gets started.
		 Bukkit.getLogger().info(prefix + "Loading files!");
		 
		 // Writes the bundled config.yml to the data folder if absent, so the load in
		 // prepareconfigfiles finds a file.
		 // Defaults are merged into the loaded config first, and saveDefaultConfig() then writes
		 // config.yml only if it is not already on disk.
		 getConfig().options().copyDefaults(true);
		 saveDefaultConfig();
		 
		 // The static config is a separate YamlConfiguration from getConfig(). CheckForUpdates is
		 // read through getConfig(), so the reload command does not change it.
		 prepareconfigfiles();
		 // instance is set only after the files are prepared, so anything run from
		 // prepareconfigfiles() still sees it as null.
		 instance = this;
		 
		 // "invitedby" must be declared in plugin.yml, or getCommand returns null and enabling
		 // fails here.
		 getCommand("invitedby").setExecutor(new InvitedCMD());
		 
	     //Starting metrics.
	     Bukkit.getLogger().info(prefix + "Starting metrics!");
	     startMetrics();
	     Bukkit.getLogger().info(prefix + "Started!");
	     
	     updater = new Updater(this);
	     //Checks with the file of updater if the plugin is outdated or not.
	     if (getConfig().getBoolean("CheckForUpdates")) {
	    	 Bukkit.getLogger().info(prefix + Updater.getVersionMessage());
	    	 if (!Updater.isLatestVersion()) {
	    		 Bukkit.getLogger().info(prefix + Updater.getVersionMessage());
		    	 Bukkit.getLogger().info(prefix + "Its highly recommended to update!");
	    	 }
	     }	     
	     // Registered last, so join checks run only once the updater exists.
	     Bukkit.getPluginManager().registerEvents(this, this);
	}
	
	//Starts metrics.
    public void startMetrics() {

        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
            Bukkit.getLogger().info(prefix + "Started Metrics!");
        } catch (IOException e) {
            System.out.println("Could not start Metrics connection! " + e);
        }

    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){
    	//Hides the updater when the server is up to date and send a message to the OP when its out dated.
    	Player p = e.getPlayer();
    	// Only operators are told, and only while CheckForUpdates is true.
    	if (p.isOp() && !Updater.isLatestVersion() && getConfig().getBoolean("CheckForUpdates")) { 
    		p.sendMessage(prefix + Updater.getVersionMessage());
    	}
    }
    
	/**
	 * Nothing is saved here; the command writes invited.yml each time it changes it.
	 */
	public void onDisable() {

	}
	
	//Prepare the configfiles and reloading them on startup and on reloading the files.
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
