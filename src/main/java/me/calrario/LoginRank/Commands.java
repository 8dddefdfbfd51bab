/*
 * Handles the hl, password and loginrank commands, and each is bound to its own instance that
 * shares the LoginRank plugin. onCommand branches first on the command name and then on
 * LoginRank.Language: "de" picks German denial texts and any other value picks English ones.
 * Permitted senders receive each line of LoginRank.Message, with colour codes converted by
 * FormatColor. The loginrank command instead reports the plugin version and, through the plugin's
 * updateChecker, any newer release.
 */
package me.calrario.LoginRank;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public class Commands implements CommandExecutor {
	  private LoginRank plugin;

	  public Commands(LoginRank loginRank)
	  {
	    this.plugin = loginRank;
	  }
	  /**
	   * Prefix for most replies: a green-bracketed gold "LoginRank" tag built from ChatColor
	   * formatting codes.
	   */
	  String pre = ChatColor.GREEN + "[" + ChatColor.GOLD + "LoginRank" + ChatColor.GREEN + "] ";
	  public boolean onCommand(CommandSender sender, Command cmd, String Label,String[] args)
	  {
	   // Read on every invocation rather than cached, so it reflects whatever getConfig() holds at
	   // that moment.
	   final String lang = plugin.getConfig().getString("LoginRank.Language");
	   
	   if (cmd.getName().equalsIgnoreCase("hl"))
	    {
	   if (lang.equalsIgnoreCase("de"))
	    {

	   // A denied sender still gets true, so Bukkit adds no usage text to the denial.
	   if (!sender.hasPermission("login.admin"))
	   {
		   sender.sendMessage(pre+ ChatColor.RED + "Keine Rechte!");
	      return true;
	    }
	    // The list is fetched again for each line; an absent key gives an empty list, so size is 0
	    // and nothing is sent.
	    int size = plugin.getConfig().getStringList("LoginRank.Message").size();
	    for (int i = 0; i < size; i++)
	            {
	            String line = plugin.getConfig().getStringList("LoginRank.Message").get(i);
	            sender.sendMessage(pre+ ChatColor.GREEN + FormatColor(line));
	            }
	        return true;
	          }
	   else if (!lang.equalsIgnoreCase("de"))
	   {
		   
	   if (!sender.hasPermission("login.admin"))
	   {
		   sender.sendMessage(ChatColor.GREEN + "[LoginRank] " + ChatColor.RED + "No Permissions!");
	      return true;
	    }
	    int size = plugin.getConfig().getStringList("LoginRank.Message").size();
	    for (int i = 0; i < size; i++)
	            {
	            String line = plugin.getConfig().getStringList("LoginRank.Message").get(i);
	            sender.sendMessage(pre + ChatColor.GREEN + FormatColor(line));
	            }
	        return true;
	      }
	    }
	   else if (cmd.getName().equalsIgnoreCase("password"))
	    {
		   
	   if (lang.equalsIgnoreCase("de"))
	    {

	   // A sender needs both login.rank1 and login.rank2; lacking either gives the same denial.
	   if (!sender.hasPermission("login.rank1")) {
	        sender.sendMessage(ChatColor.GREEN + "[LoginRank] " + ChatColor.RED + "Keine Rechte!");
	        return true;
	      }
	    if (!sender.hasPermission("login.rank2")) {
	        sender.sendMessage(ChatColor.GREEN + "[LoginRank] " + ChatColor.RED + "Keine Rechte!");
	        return true;
	      }
	    int size = plugin.getConfig().getStringList("LoginRank.Message").size();
	    for (int i = 0; i < size; i++)
	            {
	            String line = plugin.getConfig().getStringList("LoginRank.Message").get(i);
	            sender.sendMessage(pre + ChatColor.GREEN + FormatColor(line));
	            }
	        return true;
	          }
	    else if (!lang.equalsIgnoreCase("de"))
	    {
		
	    if (!sender.hasPermission("login.rank1")) {
	        sender.sendMessage(ChatColor.GREEN + "[LoginRank] " + ChatColor.RED + "No Permissions!");
	        return true;
	      }
	    if (!sender.hasPermission("login.rank2")) {
	        sender.sendMessage(ChatColor.GREEN + "[LoginRank] " + ChatColor.RED + "No Permissions!");
	        return true;
	      }
	    // Only the English branch sends this extra line ahead of the message list.
	    sender.sendMessage(pre + ChatColor.RED + "The Password is not {password}!");
	    int size = plugin.getConfig().getStringList("LoginRank.Message").size();
	    for (int i = 0; i < size; i++)
	            {
	            String line = plugin.getConfig().getStringList("LoginRank.Message").get(i);
	            sender.sendMessage(pre + ChatColor.GREEN + FormatColor(line));
	            }
	        return true;
	      }
	    } 

	   else if (cmd.getName().equalsIgnoreCase("loginrank"))
	    {
	    final PluginDescriptionFile descFile = this.plugin.getDescription();
	    sender.sendMessage(this.pre + ChatColor.GOLD + "Current Version: " + descFile.getVersion());
	    // Version and link lines appear only when updateneeded() returns true; the two lines after
	    // them are sent in every case.
	    if (this.plugin.updateChecker.updateneeded())
	    {
	      sender.sendMessage(this.pre + ChatColor.RED + "Update available! " + this.plugin.updateChecker.getVersion());
	      sender.sendMessage(this.pre + ChatColor.GOLD + "Download from: " + ChatColor.BLUE + this.plugin.updateChecker.getLink());
	    }
	    sender.sendMessage(this.pre + ChatColor.GOLD + "Made by Dev42");
	    sender.sendMessage(this.pre + ChatColor.GOLD + "Plugin Enable");
	   
	   return true;	      }
	        // Reached only for a command name other than the three handled; returning false makes
	        // Bukkit show the command's usage text.
	        return false;
	 }
	   /**
	    * Replaces "&" plus a lowercase hex digit with the section-sign formatting prefix, e.g.
	    * "&aHi &6there" becomes "§aHi §6there"; "&A" or "&l" stay as typed.
	    */
	   public String FormatColor(final String message) {
	        return message.replaceAll("&([0-9a-f])", "\u00A7$1");
	    }
}
