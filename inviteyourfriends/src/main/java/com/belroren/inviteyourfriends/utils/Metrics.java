/*
 * Posts the plugin's name and version, URL-encoded as plugin=...&version=..., to the address set
 * in the config. The posts run on a daemon timer thread that fires at once and then repeats; a
 * failed post is only logged, and the next tick tries again.
 */
package com.belroren.inviteyourfriends.utils;

import static com.belroren.inviteyourfriends.InviteYourFriends.prefix;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class Metrics {

	private final Plugin plugin;
	private final URL url;

	//The stats service's address is MetricsURL in config.yml.
	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
		url = new URL(plugin.getConfig().getString("MetricsURL"));
	}

	//Reports the plugin's name and version now and every 15 minutes after.
	public void start() {
		// A daemon Timer, so this thread does not keep the JVM alive; the period is 15 × 60 × 1000
		// = 900000 ms.
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.getOutputStream().write(("plugin=" + URLEncoder.encode(plugin.getDescription().getName(), "UTF-8")
							+ "&version=" + URLEncoder.encode(plugin.getDescription().getVersion(), "UTF-8")).getBytes("UTF-8"));
					// Reading the response code is what completes the request; HttpURLConnection
					// need not send the POST before it.
					connection.getResponseCode();
				} catch (IOException e) {
					Bukkit.getLogger().info(prefix + "Could not send metrics! " + e);
				}
			}
		}, 0, 15 * 60 * 1000);
	}

}
