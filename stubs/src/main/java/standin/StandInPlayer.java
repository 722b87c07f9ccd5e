// Stand-in player: prints and keeps each message and sound it receives.
package standin;

import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {

	public final List<String> received = new ArrayList<>();
	private final String name;
	boolean op;

	StandInPlayer(String name) {
		this.name = name;
	}

	private void receive(String line) {
		System.out.println(line);
		received.add(line);
	}

	public void sendMessage(String message) {
		receive("[to " + name + "] " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		receive("[" + name + " hears " + sound + "]");
	}

	public String getName() {
		return name;
	}

	/**
	 * Ignores the name: only op counts, not Bukkit's per-name grants or defaults.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public Location getLocation() {
		return new Location();
	}
}
