// Stand-in for the Bukkit API.
package org.bukkit;

public enum Sound {
	WITHER_SPAWN
}
