// Stand-in for Spout's access to its players: every player of the console server is a SpoutPlayer.
package org.getspout.spoutapi;

import org.bukkit.entity.Player;
import org.getspout.spoutapi.player.SpoutPlayer;

public final class SpoutManager {
	public static SpoutPlayer getPlayer(Player player) {
		return (SpoutPlayer) player;
	}
}
