// Stand-in server, not a Minecraft server: loads a plug-in by its plugin.yml and runs typed lines.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {

	final Map<String, StandInPlayer> players = new HashMap<>();
	final Set<StandInPlayer> online = new LinkedHashSet<>();
	final Map<Method, Listener> handlers = new LinkedHashMap<>();
	final Map<?, ?> commands;
	final Plugin plugin;

	public StandInServer(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<?, ?> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<?, ?>) yml.get("commands");
		plugin = (Plugin) loader.loadClass((String) yml.get("main")).newInstance();
		Bukkit.setServer(this);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args[0]));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.type(in.nextLine());
		}
		server.plugin.onDisable();
	}

	public StandInPlayer player(String name) {
		return players.computeIfAbsent(name, StandInPlayer::new);
	}

	public void type(String line) {
		String[] w = line.trim().split(" +");
		if (w.length > 1 && w[1].startsWith("/")) {
			String label = w[1].substring(1);
			// Matches the exact label only; Bukkit's aliases and plugin.yml permission check are
			// skipped.
			if (commands.containsKey(label)) {
				// Drops onCommand's result, so false sends no usage text as in Bukkit.
				plugin.onCommand(player(w[0]), new Command(label) {}, label, Arrays.copyOfRange(w, 2, w.length));
			} else {
				player(w[0]).sendMessage("Unknown command.");
			}
			return;
		}
		switch (w.length == 2 ? w[0] : "") {
		case "join":
			online.add(player(w[1]));
			PlayerJoinEvent event = new PlayerJoinEvent(player(w[1]));
			for (Map.Entry<Method, Listener> h : handlers.entrySet()) {
				try {
					if (h.getKey().getParameterTypes()[0].isInstance(event)) {
						h.getKey().invoke(h.getValue(), event);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case "quit":
			online.remove(player(w[1]));
			break;
		case "op":
			player(w[1]).op = true;
			break;
		default:
			System.out.println("Lines: join NAME, quit NAME, op NAME, NAME /COMMAND ARGS");
		}
	}

	/**
	 * Ignores the plugin and finds only public handlers.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return online;
	}

	public Player getPlayer(String name) {
		for (Player p : online) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		// Picks the first prefix match in join order; Bukkit servers pick the closest name length.
		return online.stream().filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase())).findFirst().orElse(null);
	}
}
