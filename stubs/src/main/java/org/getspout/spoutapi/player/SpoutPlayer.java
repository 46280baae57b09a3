// Stand-in for Spout's player: prints its messages, and prints and keeps the skin and cape set.
package org.getspout.spoutapi.player;

import org.bukkit.entity.Player;

public class SpoutPlayer implements Player {
	private final String name;
	public String skin;
	public String cape;

	public SpoutPlayer(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public void setSkin(String url) {
		skin = url;
		System.out.println("[Spout] skin of " + name + ": " + url);
	}

	public void setCape(String url) {
		cape = url;
		System.out.println("[Spout] cape of " + name + ": " + url);
	}
}
