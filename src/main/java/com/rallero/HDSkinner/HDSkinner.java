/*
 * Stores each player's skin and cape URLs in a SQLite table and applies them through Spout.
 * onEnable creates the data folder, opens the database and creates the table, then registers a
 * playerListener that receives the same Database and Server. The skin and cape commands either
 * insert or update the sender's row, keyed by display name, and then set the texture on the
 * SpoutPlayer. onDisable closes the database.
 */
package com.rallero.HDSkinner;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

import lib.PatPeter.SQLibrary.Builders.MySQL.Table;
import lib.PatPeter.SQLibrary.Database;
import lib.PatPeter.SQLibrary.SQLite;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.player.SpoutPlayer;

public class HDSkinner extends JavaPlugin {
Server server;
Database sql;
Table skins;

	public void onDisable(){
		closeDatabase();
		System.out.print("HDSkinner is disabled");
	}
	public void onEnable(){
		// The SQLite file is created inside this folder, so the folder must exist before the
		// database is built.
		if (!this.getDataFolder().exists()) {
            this.getDataFolder().mkdir();
        }
		sql = new SQLite(Logger.getLogger("Minecraft"), "[HDSkinner] ", getDataFolder().getAbsolutePath(), "HDSkinner", ".sqlite");
		// The table is created here, before the listener is registered, so it already exists when
		// the listener is given the connection.
		openDatabase();
		System.out.print("HDSkinner is enabled");
		server = getServer();	
        playerListener pListener = new playerListener(sql,server);
        Bukkit.getServer().getPluginManager().registerEvents(pListener, this);
	}
    /**
     * Senders that are not players fall through, so nothing happens for them. The method always
     * returns true, so Bukkit never prints the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            SpoutPlayer splayer=SpoutManager.getPlayer(player);
            if (commandLabel.equalsIgnoreCase("skin")) {
        		if (args.length == 1) {
    				if (args[0].equalsIgnoreCase("help")) {
    		            player.sendMessage(ChatColor.BLUE + "Type the command skin followed by the url to change your skin to that url.");    		
    				}else {
    					//SQL
    					try {
    			    		// Rows are keyed by display name, so a player whose display name
    			    		// changes gets a new row.
    			    		String playername=player.getDisplayName();
    			    		String link=args[0];
    			    		PreparedStatement select = sql.prepare("SELECT user FROM userdata WHERE user=?");
    			    		select.setString(1, playername);
    			    		ResultSet results = select.executeQuery();
    			    		// isBeforeFirst is false only when the result set is empty, so a new
    			    		// player is inserted and an existing one is updated; the cape column
    			    		// stays null on insert.
    			    		if(!(results.isBeforeFirst())){
    			    			PreparedStatement query = sql.prepare("INSERT INTO userdata (user,skin) VALUES (?,?)");
    			    			query.setString(1, playername);
    			    			query.setString(2, link);
    			    			query.executeUpdate();
    			    			query.close();
    			    		} else {
    			    			PreparedStatement query = sql.prepare("UPDATE userdata SET skin=? WHERE user=?");
    			    			query.setString(1, link);
    			    			query.setString(2, playername);
    			    			query.executeUpdate();
    			    			query.close();
    			    		}
    			    		select.close();
    			    	} catch (SQLException e) {
    			    		e.printStackTrace();
    			    	}
    					// The skin is set even if a SQL call threw, because this line runs after
    					// the catch.
    					splayer.setSkin(args[0]);	
    				}
        		}  		 
        		else {
        			player.sendMessage(ChatColor.DARK_RED + "Arguments mismatch. Type the skin command followed by help.");
        		}
        	}	   	
            // Same flow as the skin command. A row first created here has a null skin.
            if (commandLabel.equalsIgnoreCase("cape")) {
        		if (args.length == 1) {
    				if (args[0].equalsIgnoreCase("help")) {
    		            player.sendMessage(ChatColor.BLUE + "Type the command cape followed by the url to change your cape to that url.");    		
    				}else {
    					//SQL
    					try {
    			    		String playername=player.getDisplayName();
    			    		String link=args[0];
    			    		PreparedStatement select = sql.prepare("SELECT user FROM userdata WHERE user=?");
    			    		select.setString(1, playername);
    			    		ResultSet results = select.executeQuery();
    			    		if(!(results.isBeforeFirst())){
    			    			PreparedStatement query = sql.prepare("INSERT INTO userdata (user,cape) VALUES (?,?)");
    			    			query.setString(1, playername);
    			    			query.setString(2, link);
    			    			query.executeUpdate();
    			    			query.close();
    			    		} else {
    			    			PreparedStatement query = sql.prepare("UPDATE userdata SET cape=? WHERE user=?");
    			    			query.setString(1, link);
    			    			query.setString(2, playername);
    			    			query.executeUpdate();
    			    			query.close();
    			    		}
    			    		select.close();
    			    	} catch (SQLException e) {
    			    		e.printStackTrace();
    			    	}
    			    	splayer.setCape(args[0]);
    				}
        		}
        		else {
        			player.sendMessage(ChatColor.DARK_RED + "Arguments mismatch. Type the cape command followed by help.");
        		}
        	}	   
        }
        return true;
    }
    public void openDatabase(){
    	if (!sql.open()) {
    	    sql.open();
    	}
    	try {
			// The columns carry no uniqueness constraint, so one row per user relies on the
			// select-before-insert in onCommand.
			sql.query("CREATE TABLE if not exists userdata(user TEXT, skin TEXT, cape TEXT)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    /**
     * Called from onDisable when the plugin shuts down.
     */
    public void closeDatabase(){
    	if (sql.open()) {
    	    sql.close();
    	}
    	
    }
    public void setPlayer(){
    	
    }
}
