/*
 * Reacts to each player join in three independent steps. A first-time player is given
 * LoginRank.StartRank through the same console commands the password listener uses. Players with
 * login.rank1 and without XXX see the LoginRank.Message lines when LoginRank.JoinMessage is true.
 * Holders of login.admin are told about an available update and an outdated config version.
 */
package me.calrario.LoginRank;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;

  /**
   * A listener that LoginRank creates and registers; all
   * configuration and update state comes from the passed LoginRank.
   */
  public class ListenerJoin implements Listener
{

	Listener listener;
    PluginManager pm;
    
    String pre = ChatColor.GREEN + "[" + ChatColor.GOLD + "LoginRank" + ChatColor.GREEN + "] ";
    private LoginRank plugin;

    
    public ListenerJoin(LoginRank lr)
    {
      this.plugin = lr;
    }

	@EventHandler(priority=EventPriority.NORMAL)
    public void onPlayerJoin(PlayerJoinEvent e) {
    	Player p = e.getPlayer();
    	// hasPlayedBefore is false only on a player's first join to this server, so the start rank
    	// is applied once per player.
    	if (e.getPlayer().hasPlayedBefore() == false)
    	{
		  // Exactly "unused", compared case-sensitively unlike the password slots, disables the
		  // start rank.
		  if (!"unused".equals(plugin.getConfig().get("LoginRank.StartRank")))
          {
    	      plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "xperms add " + p.getName() + " " + plugin.getConfig().get("LoginRank.StartRank"));
    	      plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "permissions player addgroup " + p.getName() + " " + plugin.getConfig().get("LoginRank.StartRank"));
    	      plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "manuadd " + p.getName() + " " + plugin.getConfig().get("LoginRank.StartRank"));
    	      plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "pex group " + plugin.getConfig().get("LoginRank.StartRank") + " user add " + p.getName() );
    	      plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "user " + p.getName());
    	      plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "group addgroup " + plugin.getConfig().get("LoginRank.StartRank")); 
    	  } 
		 } 
		// getBoolean gives false for an absent key, so the message list is shown only when
		// JoinMessage is set to true.
		if (plugin.getConfig().getBoolean("LoginRank.JoinMessage") == true)
		{
			if ((p.hasPermission("login.rank1")) && (!p.hasPermission("XXX")))
			{
    	    int size = plugin.getConfig().getStringList("LoginRank.Message").size();
    	    for (int i = 0; i < size; i++)
            {
            String line = plugin.getConfig().getStringList("LoginRank.Message").get(i);
            p.sendMessage(pre + ChatColor.GREEN + FormatColor(line));
            }
		  }
		}
		if (p.hasPermission("login.admin")) {
			
		      // The two-argument getBoolean treats an absent DisplayUpdate as true, so admins see
		      // update notices unless it is set to false.
		      if ((plugin.getConfig().getBoolean("LoginRank.DisplayUpdate", true)) && (this.plugin.updateChecker.updateneeded()))
		      {
		        p.sendMessage(this.pre + ChatColor.RED + "Update available! " + this.plugin.updateChecker.getVersion() + ChatColor.GOLD + " Download from:    ");
		        p.sendMessage(ChatColor.BLUE + this.plugin.updateChecker.getLink());
		      }
		      // Any value other than "1.2", or none, is treated as an outdated config.
		      if (!"1.2".equals(plugin.getConfig().getString("Version")))
		      {
		        p.sendMessage(this.pre + ChatColor.RED + "Please update the configuration file (.../plugins/LoginRank/config.yml)");
		        p.sendMessage(ChatColor.RED + "Copy your settings and delete the file, reload the server and refill with your old settings");
		      }
		    }
		}
	
	/**
	 * Same conversion as Commands.FormatColor: "&" plus a lowercase hex digit becomes the
	 * section-sign formatting prefix.
	 */
	public String FormatColor(final String message) {
        return message.replaceAll("&([0-9a-f])", "\u00A7$1");
    }	
}
