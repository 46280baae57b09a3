// Stand-in for Bukkit's chat colours: each is its colour code.
package org.bukkit;

public final class ChatColor {
	public static final String BLUE = "\u00A79";
	public static final String DARK_RED = "\u00A74";
}
