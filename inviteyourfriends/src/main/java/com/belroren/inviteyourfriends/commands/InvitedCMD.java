package com.belroren.inviteyourfriends.commands;

import static com.belroren.inviteyourfriends.InviteYourFriends.config;
import static com.belroren.inviteyourfriends.InviteYourFriends.invited;

import com.belroren.inviteyourfriends.ConfigManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InvitedCMD implements CommandExecutor {
	
	//InvitedBy commands.
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (sender instanceof Player) {
			final Player p = (Player) sender;
			//Players needs the permission inviteyourfriends.use to use the invitedby command and give another player the invitedby points.
			if (p.hasPermission("inviteyourfriends.use")) {
				if (args.length == 0) {
					// Each Messages key used here must exist in config.yml: a missing key gives
					// null and replace throws. "&" becomes "§" so colour codes can be written with
					// "&".
					p.sendMessage(config.getString("Messages.Usage").replace("&", "§"));
				} else {
					//Check first if the given argument is not a reload argument.
					if (args[0].equalsIgnoreCase("reload")) {
						//If the player who wants to reload the config file hasnt got the reload permission node, this is send back to him.
						if (!p.hasPermission("inviteyourfriends.reload")) {
							p.sendMessage(config.getString("Messages.NoPermission").replace("&", "§"));
							return true;
						} else {
							//Reload and save the files again.
							ConfigManager.loadYamls();
							ConfigManager.saveYamls();
							
							//Config files will be reloaded.
							p.sendMessage(config.getString("Messages.ConfigReloaded").replace("&", "§"));
						}
					//Check if the player who did the invite(/invitedby <player>) is online.
					} else if (Bukkit.getPlayerExact(args[0]) == null){
						// After "&" becomes "§", a "&friend" placeholder reads "§friend", which
						// the last replace fills with the typed name.
						p.sendMessage(config.getString("Messages.PlayerNotOnline").replace("&", "§").replace("&friend", args[0]).replace("§friend", args[0]));
					//You can not invite yourself, this will be send in messages if the player tries to invite himself.
					} else if (!args[0].equalsIgnoreCase(p.getName())) {
						//Pushing all the informatino to the storage files and adding points.
						if (!invited.contains("invited." + p.getName())) {
							invited.set("invited." + p.getName(), args[0]);
							// Not null here: the same name passed the online check above.
							final Player t = Bukkit.getPlayerExact(args[0]);
							t.sendMessage(config.getString("Messages.Invited").replace("&", "§").replace("§player", p.getName()));
							p.sendMessage(config.getString("Messages.Success").replace("&", "§").replace("§friend", args[0]));
							ConfigManager.saveYamls();
							
							//If the inviting player already has points.
							if (invited.contains("points." + t.getName())) {
								int points = invited.getInt("points." + t.getName());
								points = points + 1;
								invited.set("points." + t.getName(), points);
								
								ConfigManager.saveYamls();
							} else {
								//When the player is invited for the first time.
								invited.set("points." + t.getName(), 1);
								ConfigManager.saveYamls();
							}
							
							//Rewards will be given here. These are preloaded on startup and reload command.
							if (invited.getInt("points." + t.getName()) == 1) {
								List<String> rewardcommands = config.getStringList("Rewards." + 1);
									for (int i = 0; i < rewardcommands.size(); i++)
										Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), rewardcommands.get(i));
							} else if (invited.getInt("points." + t.getName()) == 3) {
								String command = config.getString("Rewards." + 3).replace("&", "§").replace("§player", t.getName());
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
							} else if (invited.getInt("points." + t.getName()) == 5) {
								String command = config.getString("Rewards." + 5).replace("&", "§").replace("§player", t.getName());
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
							} else if (invited.getInt("points." + t.getName()) == 10) {
								String command = config.getString("Rewards." + 10).replace("&", "§").replace("§player", t.getName());
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
							} else if (invited.getInt("points." + t.getName()) == 20) {
								String command = config.getString("Rewards." + 20).replace("&", "§").replace("§player", t.getName());
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
							} else if (invited.getInt("points." + t.getName()) == 25) {
								String command = config.getString("Rewards." + 25).replace("&", "§").replace("§player", t.getName());
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
							} else if (invited.getInt("points." + t.getName()) == 50) {
								String command = config.getString("Rewards." + 50).replace("&", "§").replace("§player", t.getName());
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
							} else if (invited.getInt("points." + t.getName()) == 100) {
								String command = config.getString("Rewards." + 100).replace("&", "§").replace("§player", t.getName());
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
							}
							ConfigManager.saveYamls();
						//If the player already has been invited.
						} else {
							p.sendMessage(config.getString("Messages.AlreadyInvited").replace("&", "§"));
						}
					} else {
						p.sendMessage(config.getString("Messages.CanNotBeInvitedByYourself").replace("&", "§"));
					}
						
				}
			} else {
				p.sendMessage(config.getString("Messages.NoPermission").replace("&", "§"));
			}
		} else {
			sender.sendMessage(config.getString("Messages.NoPlayer").replace("&", "§"));
		}
		return true;
	}
	
}
