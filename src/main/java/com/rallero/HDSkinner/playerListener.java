/*
 * On each player join, looks up that player's skin and cape links in the userdata table by display
 * name and applies any link found to the player's Spout client. Both queries run first and their
 * result sets are kept in fields; two later blocks each read one set, message the player when it
 * is empty, then close its statement.
 */
package com.rallero.HDSkinner;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import lib.PatPeter.SQLibrary.Database;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.player.SpoutPlayer;

public class playerListener implements Listener {
	Database sql;
	Server server;
	ResultSet skinResults;
	ResultSet capeResults;
	public playerListener(Database sql, Server server) {
		this.sql = sql;
		this.server = server;
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		SpoutPlayer splayer = SpoutManager.getPlayer(player);
		// The display name, not the login name, is the lookup key.
		String playername = player.getDisplayName();

		 try {
			PreparedStatement skinQuery = sql.prepare("SELECT skin FROM userdata WHERE user=?");
			skinQuery.setString(1, playername);
			skinResults = skinQuery.executeQuery();
			PreparedStatement capeQuery = sql.prepare("SELECT cape FROM userdata WHERE user=?");
			capeQuery.setString(1, playername);
			capeResults = capeQuery.executeQuery();
			
		} catch (SQLException e) {
			e.printStackTrace();
			// If either query fails, nothing is applied and no message is sent.
			return;
		}
		 try {
			// isBeforeFirst is false for an empty result; only the first matching row is used.
			if (!skinResults.isBeforeFirst()) {
				splayer.sendMessage("Sorry you have no skin data on file");
			} else {
				skinResults.next();
				String skinlink = skinResults.getString(1);
				// A null link sends no message.
				if (skinlink!=null){
					splayer.setSkin(skinlink);
					}
			}
			// Closing the statement also closes its result set.
			skinResults.getStatement().close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		 try {
				if (!capeResults.isBeforeFirst()) {
					splayer.sendMessage("Sorry you have no cape data on file");
				} else {
					capeResults.next();
					String capelink = capeResults.getString(1);
					if (capelink!=null){
						splayer.setCape(capelink);
						}
				}
				capeResults.getStatement().close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	
}
