// Stand-in for the Minecraft server with Bukkit and Spout that hosts the plug-in: a console that loads the
// jars in plugins/ and reads "join NAME", "NAME /LABEL ARGS", "/LABEL ARGS" (the console's) and "stop".
package org.bukkit;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import java.util.regex.*;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.getspout.spoutapi.player.SpoutPlayer;

public class Server {
	private static final Pattern YAML_KEY = Pattern.compile("( *)([\\w-]+):\\s*(.*)");
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	public final List<JavaPlugin> plugins = new ArrayList<>();
	public final Map<String, SpoutPlayer> players = new HashMap<>();

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		// Each new Server replaces the one Bukkit.getServer returns, whereas Bukkit lets its
		// server be set only once and throws on a second set.
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// Reads the plugin.yml that the loader holds, creates its main class and enables it.
	public void load(ClassLoader loader) throws IOException, ReflectiveOperationException {
		Map<String, String> yaml = new HashMap<>();
		List<String> labels = new ArrayList<>();
		String section = "";
		try (BufferedReader in = new BufferedReader(new InputStreamReader(loader.getResource("plugin.yml").openStream()))) {
			for (String line; (line = in.readLine()) != null; ) {
				Matcher key = YAML_KEY.matcher(line);
				if (!key.matches()) {
					continue;
				}
				// Only top-level keys are read, plus command names indented by exactly two spaces
				// under commands. plugin.yml is not parsed as full YAML, so a command's aliases
				// are never registered, unlike in Bukkit.
				if (key.group(1).isEmpty()) {
					section = key.group(2);
					yaml.put(section, key.group(3));
				} else if (key.group(1).length() == 2 && section.equals("commands")) {
					labels.add(key.group(2));
				}
			}
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(yaml.get("main")).getDeclaredConstructor().newInstance();
		plugin.initialize(this, new File(pluginsFolder, yaml.get("name")));
		plugins.add(plugin);
		for (String label : labels) {
			commands.put(label, plugin);
		}
		plugin.onEnable();
	}

	// Carries out one line of input; false once the server has stopped.
	public boolean handle(String line) {
		String[] playerCommand = line.split(" /", 2);
		if (line.equals("stop")) {
			plugins.forEach(JavaPlugin::onDisable);
			return false;
		} else if (line.startsWith("join ")) {
			SpoutPlayer player = new SpoutPlayer(line.substring(5));
			players.put(player.getDisplayName(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (line.startsWith("/")) {
			dispatch(System.out::println, line.substring(1));
		} else if (players.containsKey(playerCommand[0]) && playerCommand.length == 2) {
			dispatch(players.get(playerCommand[0]), playerCommand[1]);
		} else {
			System.out.println("Type join NAME, NAME /LABEL ARGS, /LABEL ARGS or stop");
		}
		return true;
	}

	private void dispatch(CommandSender sender, String command) {
		String[] words = command.split(" ");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			System.out.println("Unknown command: " + words[0]);
		} else {
			plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do {
			line = in.readLine();
		} while (server.handle(line == null ? "stop" : line.trim()));
	}
}
