// Stand-in for a Minecraft server: loads the plugin jar, enables it and reads console lines (shared/JOBS.md).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {

	private final PrintStream out;
	private final File plugins;
	/**
	 * Only info reaches out, as "log:" lines; other levels keep java.util.logging's own handling.
	 */
	private final Logger logger = new Logger(null, null) {
		@Override
		public void info(String message) {
			out.println("log: " + message);
		}
	};
	private final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Set<String> ops = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Console console = new Console();
	private YamlConfiguration pluginYml;
	private JavaPlugin plugin;

	public StandInServer(PrintStream out, File plugins) {
		this.out = out;
		this.plugins = plugins;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new PrintStream(System.out, true, "UTF-8"), new File("plugins"));
		server.enable(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && server.line(line))
			;
	}

	public void enable(ClassLoader loader) throws Exception {
		pluginYml = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		for (Object name : ((Map<?, ?>) pluginYml.get("commands")).keySet())
			commands.put((String) name, new PluginCommand());
		plugin = (JavaPlugin) loader.loadClass(pluginYml.getString("main")).newInstance();
		String name = pluginYml.getString("name");
		plugin.init(new PluginDescriptionFile(name, pluginYml.getString("version")), new File(plugins, name), commands);
		plugin.onEnable();
	}

	//One console line; false once the server has stopped.
	public boolean line(String line) throws Exception {
		String[] words = line.trim().split(" ", 2);
		if (words[0].equals("stop")) {
			plugin.onDisable();
			return false;
		} else if (words[0].equals("op")) {
			ops.add(words[1]);
		} else if (words[0].equals("join")) {
			Player player = new Online(words[1]);
			players.put(words[1], player);
			PlayerJoinEvent event = new PlayerJoinEvent(player);
			for (Listener listener : listeners)
				for (Method method : listener.getClass().getMethods())
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerJoinEvent.class)
						method.invoke(listener, event);
		} else if (words.length > 1 && words[1].startsWith("/")) {
			if (players.containsKey(words[0]))
				dispatchCommand(players.get(words[0]), words[1].substring(1));
			else
				out.println(words[0] + " is not online");
		} else {
			dispatchCommand(console, line);
		}
		return true;
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			// An undeclared command is only printed as "run:" text, where a Bukkit server would
			// run its own commands, such as say or give.
			out.println("run: " + commandLine);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Player getPlayerExact(String name) {
		return players.get(name);
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	private class Sender implements CommandSender {

		private final String name;

		Sender(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			out.println("to " + name + ": " + message);
		}

		//plugin.yml's default: true for everyone, op for operators.
		public boolean hasPermission(String permission) {
			Object declared = ((Map<?, ?>) pluginYml.get("permissions")).get(permission);
			String value = declared instanceof Map ? String.valueOf(((Map<?, ?>) declared).get("default")) : "op";
			// Only "true" and "op" grant here; "not op" and "false" deny everyone, whereas Bukkit
			// grants "not op" to everyone but operators.
			return value.equals("true") || value.equals("op") && isOp();
		}

		public boolean isOp() {
			return ops.contains(name);
		}
	}

	private class Online extends Sender implements Player {

		Online(String name) {
			super(name);
		}
	}

	private class Console extends Sender implements ConsoleCommandSender {

		Console() {
			super("CONSOLE");
		}

		@Override
		public boolean isOp() {
			return true;
		}
	}
}
