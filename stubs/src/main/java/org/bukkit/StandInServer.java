// Stand-in of the Bukkit server (stubs/), not Bukkit's code: loads one plugin as a server does,
// enables it and reads console lines. Players, broadcasts and commands that no plugin registered
// are printed and kept in lines, so that the plugin's tests can read them.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {
	/** Every line this server printed, in order. */
	public final List<String> lines = new ArrayList<>();
	private final File pluginsFolder;
	private JavaPlugin plugin;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	private record Handler(Listener listener, Method method, EventHandler annotation) {
	}

	public StandInServer(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.server = this;
	}

	/** java -jar bukkit-stand-in.jar PLUGIN.jar: runs the plugin with plugins/ in the working folder. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("plugins"));
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, StandInServer.class.getClassLoader()));
		server.plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			try {
				if (!line.isBlank() && !server.console(line)) {
					return;
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** Creates the plugin that the loader's plugin.yml names, with its data folder and commands. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin.loading();
		plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		for (String name : description.getCommands()) {
			commands.put(name.toLowerCase(), plugin.getCommand(name));
		}
		return plugin;
	}

	/**
	 * One console line: "join NAME [PERMISSION ...]", "chat NAME TEXT", "stop" (false: the server
	 * ends) or a command that the console runs.
	 */
	public boolean console(String line) {
		String[] words = line.trim().split(" +", 3);
		if (words[0].equals("stop")) {
			plugin.onDisable();
			return false;
		} else if (words[0].equals("join") && words.length > 1) {
			String[] permissions = words.length > 2 ? words[2].split(" +") : new String[0];
			// Players are kept only for this run, so hasPlayedBefore is true just when the same
			// name joined since the server started; Bukkit keeps it across restarts from saved
			// player data.
			Player player = new OnlinePlayer(words[1], Set.copyOf(Arrays.asList(permissions)), players.containsKey(words[1]));
			players.put(words[1], player);
			callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("chat") && words.length > 2) {
			chat(words[1], words[2]);
		} else {
			dispatchCommand(console, line.trim());
		}
		return true;
	}

	private void chat(String name, String text) {
		Player player = players.get(name);
		if (player == null) {
			print("No player " + name);
		} else if (!text.startsWith("/")) {
			print("<" + name + "> " + text);
		} else {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
			callEvent(event);
			if (!event.isCancelled()) {
				dispatchCommand(player, text.substring(1));
			}
		}
	}

	private void callEvent(Object event) {
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	private void print(String line) {
		System.out.println(line);
		lines.add(line);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method, annotation));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			// Printed to the server's lines for any sender; Bukkit sends its unknown-command text
			// to the sender itself.
			print("Unknown command: " + commandLine);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public int broadcastMessage(String message) {
		print("[Broadcast] " + message);
		// Every player that ever joined counts here, since none leave; Bukkit counts the online
		// players who received the message.
		return players.size();
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	private class OnlinePlayer implements Player {
		private final String name;
		private final Set<String> permissions;
		private final boolean playedBefore;

		OnlinePlayer(String name, Set<String> permissions, boolean playedBefore) {
			this.name = name;
			this.permissions = permissions;
			this.playedBefore = playedBefore;
		}

		public String getName() {
			return name;
		}

		public String getDisplayName() {
			return name;
		}

		public void sendMessage(String message) {
			print("[" + name + "] " + message);
		}

		public boolean hasPermission(String name) {
			// Only the names listed on join are granted; Bukkit also grants a permission by its
			// default, such as to operators or to everyone.
			return permissions.contains(name);
		}

		public boolean hasPlayedBefore() {
			return playedBefore;
		}
	}
}
