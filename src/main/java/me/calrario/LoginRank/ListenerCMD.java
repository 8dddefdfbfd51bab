/*
 * Intercepts every command a player types and treats two configured command words as passwords
 * that grant ranks. The first token is matched against "/" plus LoginRank.First.Password and then
 * against LoginRank.Second.Password. A match is cancelled so the server never runs it. If that
 * slot is configured and the player holds login.rank1 or login.rank2 but not XXX, the rank is then
 * applied by dispatching console commands and announced. All settings are reread from the plugin's
 * config on each event.
 */
package me.calrario.LoginRank;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

  public class ListenerCMD
    implements Listener
  {
    /**
     * Static, so each new ListenerCMD replaces the plugin reference used by all instances;
     * LoginRank.onEnable creates one.
     */
    public static LoginRank plugin;
   	
    public ListenerCMD(LoginRank lr)
    {
      plugin = lr;
    }
    
  
    /**
     * Bukkit ignores the boolean this handler returns, so only setCancelled and the side effects
     * matter.
     */
    @EventHandler(priority=EventPriority.HIGH)
    public boolean onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
      // E.g. "/Secret extra words" gives cmd "/Secret", which matches the password "secret"
      // because the comparison ignores case; arguments are discarded.
      String[] args = event.getMessage().split(" ");
      String cmd = args[0];
      Player sender = event.getPlayer();
      
      final String Rank = plugin.getConfig().getString("LoginRank.First.Rank");
	  final String pw = plugin.getConfig().getString("LoginRank.First.Password");
	  final String Rank2 = plugin.getConfig().getString("LoginRank.Second.Rank");
	  final String pw2 = plugin.getConfig().getString("LoginRank.Second.Password");
	  final String lang = plugin.getConfig().getString("LoginRank.Language");
	  final String pre = ChatColor.GREEN + "[" + ChatColor.GOLD + "LoginRank" + ChatColor.GREEN + "] ";

      
    // Tested before the second slot, so if both passwords are equal only the first rank can be
    // granted.
    if (cmd.equalsIgnoreCase("/" + pw)) {
    	// Cancelled before the "unused" and permission checks, so a matching message is swallowed
    	// even when nothing is granted.
    	event.setCancelled(true);
          
      // "unused" in any case, in either the rank or the password, switches the slot off, and the
      // player gets no reply at all.
      if ((Rank.equalsIgnoreCase("unused"))||(pw.equalsIgnoreCase("unused")))
      {
    	  return true;
      }  
      else if (lang.equalsIgnoreCase("de"))
      {

      // Requires login.rank1 and the absence of XXX; the second slot checks login.rank2 the same
      // way.
      if ((sender.hasPermission("login.rank1")) && (!sender.hasPermission("XXX")))
      {
    	  // The same assignment goes out in six different command syntaxes through the console
    	  // sender, each carrying the player's name and the rank; the last two name the player and
    	  // the group in separate commands.
    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "xperms add " + sender.getName() + " " + Rank);
    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "permissions player addgroup " + sender.getName() + " " + Rank);
    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "manuadd " + sender.getName() + " " + Rank);
    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "pex group " + Rank + " user add " + sender.getName() );
    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "user " + sender.getName());
    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "group addgroup " + Rank); 
    	  // broadcastMessage reaches every online player and uses the display name, while the
    	  // confirmation after it goes only to the sender.
    	  plugin.getServer().broadcastMessage(pre + ChatColor.GOLD  + sender.getDisplayName() + " ist jetzt " + Rank + "!");
    	  sender.sendMessage(pre + ChatColor.GOLD + "Du bist nun " + Rank + " !");
    	  return true;	  
      }
      else 
      {
    	  // Password matched but permission missing: the player is told, and the command stays
    	  // cancelled.
    	  sender.sendMessage(pre + ChatColor.RED + "Dieser Command ist nicht verfügbar für dich!");
    	  return true;
      }
      }        
      else 
      {
    	  
      if ((sender.hasPermission("login.rank1")) && (!sender.hasPermission("XXX")))
      {
    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "xperms add " + sender.getName() + " " + Rank);
    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "permissions player addgroup " + sender.getName() + " " + Rank);
    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "manuadd " + sender.getName() + " " + Rank);
    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "pex group " + Rank + " user add " + sender.getName() );
    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "user " + sender.getName());
    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "group addgroup " + Rank); 
    	  plugin.getServer().broadcastMessage(pre + ChatColor.GOLD  + sender.getDisplayName() + " is now " + Rank + "!");
    	  sender.sendMessage(pre + ChatColor.GOLD + "You are now " + Rank + " !");
    	  return true;	  
      }
      else 
      {
    	  sender.sendMessage(pre + ChatColor.RED + "This command isn't availble for your rank!");
    	  return true;
      }
      }         
    }
    else if (cmd.equalsIgnoreCase("/" + pw2)) {      		
	    	// The second slot mirrors the first with Rank2, pw2 and login.rank2.
	    	event.setCancelled(true);
	      if ((Rank2.equalsIgnoreCase("unused"))||(pw2.equalsIgnoreCase("unused")))
	    
	      {
	    	  return true;
	      }	      
	      else if (lang.equalsIgnoreCase("de"))
	      {
	      if ((sender.hasPermission("login.rank2")) && (!sender.hasPermission("XXX")))
	      {
	    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "xperms add " + sender.getName() + " " + Rank2);
	    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "permissions player addgroup " + sender.getName() + " " + Rank2);
	    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "manuadd " + sender.getName() + " " + Rank2);
	    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "pex group " + Rank2 + " user add " + sender.getName() );
	    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "user " + sender.getName());
	    	  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "group addgroup " + Rank2); 
	    	  plugin.getServer().broadcastMessage(pre + ChatColor.GOLD + sender.getDisplayName() + " ist jetzt " + Rank2 + "!");
	    	  sender.sendMessage(pre + ChatColor.GOLD + "Du bist nun " + Rank2 + " !");
	    	  return true;	  
		      }
		      else 
		      {
			  sender.sendMessage(pre + ChatColor.RED + "Dieser Command ist nicht verfügbar für dich!");
			  return true;
		      }
	      } 
	      else 
		      {
		  if ((sender.hasPermission("login.rank2")) && (!sender.hasPermission("XXX")))
		  {
			  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "xperms add " + sender.getName() + " " + Rank2);
			  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "permissions player addgroup " + sender.getName() + " " + Rank2);
			  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "manuadd " + sender.getName() + " " + Rank2);
			  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "pex group " + Rank2 + " user add " + sender.getName() );
			  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "user " + sender.getName());
			  plugin.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "group addgroup " + Rank2); 
			  plugin.getServer().broadcastMessage(pre + ChatColor.GOLD + sender.getDisplayName() + " is now " + Rank2 + "!");
			  sender.sendMessage(pre + ChatColor.GOLD + "You are now " + Rank2 + " !");
			  return true;	  
		      }
		      else 
		      {
			  sender.sendMessage(pre + ChatColor.RED + "This command isn't availble for your rank!");
			  return true;
		      }
		      }         
	    }
	      
        else {
               // Neither password matched, so the event is left uncancelled and the command runs
               // normally.
               return false;
        }		
    	}
    }
