/*
 * Main plugin class. onEnable registers the command and join listeners, makes sure config.yml
 * exists in the data folder, and binds the hl, password and loginrank commands to Commands
 * executors. It then creates the UpdateChecker that those classes read through the updateChecker
 * field. loadYamls runs before the first getConfig() call at the update check, so a default file
 * it copies is what getConfig() loads.
 */
package me.calrario.LoginRank;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

  public class LoginRank extends JavaPlugin
{

	Listener listener;
    PluginManager pm;
	
	File configFile;
    FileConfiguration config;
    /**
     * Protected so Commands and ListenerJoin in the same package can read it; null until onEnable
     * reaches its creation.
     */
    protected UpdateChecker updateChecker;
	
	
	@Override
    public void onDisable(){
	System.out.println("[LoginRank] Plugin Disabled");
	}
	
	
    @Override
    public void onEnable(){
    getServer().getPluginManager().registerEvents(new ListenerCMD(this), this);
    getServer().getPluginManager().registerEvents(new ListenerJoin(this), this);

	loadYamls();
    getCommand("hl").setExecutor(new Commands(this));
    getCommand("password").setExecutor(new Commands(this));
    getCommand("loginrank").setExecutor(new Commands(this));

    // Created after the executors are registered.
    this.updateChecker = new UpdateChecker(this, "http://dev.bukkit.org/server-mods/chat-loginrank-simple-password/files.rss");
    // DisplayUpdate counts as true when absent, as it does in ListenerJoin.
    if ((getConfig().getBoolean("LoginRank.DisplayUpdate", true)) && (this.updateChecker.updateneeded()))
    {
      System.out.println("[LoginRank] Update available! " + this.updateChecker.getVersion());
      System.out.println("[LoginRank] Download from: " + this.updateChecker.getLink());
    }
	System.out.println("[LoginRank] Plugin Enabled");
    }  
        
	
   /**
    * The YamlConfiguration loaded into config is separate from getConfig(), which the listeners
    * and commands read. The lasting effect of this method is that config.yml exists, copied from
    * the jar's bundled resource when missing.
    */
   public void loadYamls() {
   config = new YamlConfiguration();
   configFile = new File(getDataFolder(), "config.yml");

   try {
       config.load(configFile);
	   System.out.println("[LoginRank] Config loaded");
       } 
   catch (Exception e) {
	   // A load failure on an existing file is only reported; the file is neither replaced nor
	   // changed.
	   System.out.println(configFile.exists() ? "[LoginRank] Could not load config: " + e.getMessage() : "[LoginRank] Create Config...");
       if(!configFile.exists())
    {
       // Creates the data folder first, because FileOutputStream does not create missing parent
       // directories.
       configFile.getParentFile().mkdirs();
       copy(getResource("config.yml"), configFile);
	   System.out.println("[LoginRank] Config createt!");
	   }
      }
     }
	
	/**
	 * Copies in 1024-byte chunks until read returns -1 at end of stream, then closes both streams;
	 * an I/O error is printed and can leave a partial file.
	 */
	private void copy(InputStream in, File file) {
	     try {
	         OutputStream out = new FileOutputStream(file);
	         byte[] buf = new byte[1024];
	         int len;
	         while((len=in.read(buf))>0){
	             out.write(buf,0,len);
	         }
	         out.close();
	         in.close();
	     } catch (Exception e) {
	         e.printStackTrace();
	     }
	} 
     
	}
