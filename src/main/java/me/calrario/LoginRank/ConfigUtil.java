/*
 * Reads two password-and-rank pairs, a website and a language from config.yml in the plugin data
 * folder as soon as the object is built. On first run the file is absent, so the field defaults
 * are written out to create it; otherwise the file's values replace those defaults in the public
 * fields.
 */
package me.calrario.LoginRank;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigUtil {
	
	LoginRank plugin;
	
	/**
	 * Field initializers below run before this body, so the defaults are already set when
	 * loadConfig writes or replaces them.
	 */
	public ConfigUtil(LoginRank plugin) {
		this.plugin = plugin;
		loadConfig();
	}
	
	private void loadConfig() {     
		File configFile = new File(plugin.getDataFolder(), "config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		
		if(!configFile.exists()) {
			
			System.out.println("[LoginRank] Create Config...");
			
			config.options().header("LoginRank Configuration");
			
			config.set("LoginRank.First.Password", password1);
			config.set("LoginRank.First.Rank", rank1);
			
			config.set("LoginRank.Second.Password", password2);
			config.set("LoginRank.Second.Rank", rank2);
			
			config.set("LoginRank.Website", website);
			config.set("LoginRank.Language", language);
			
			try {
				config.save(configFile);
				
				System.out.println("[LoginRank] Config createt!");
			} catch (IOException e) {
				// A failed save only prints the trace, and the fields keep their defaults.
				e.printStackTrace();
			}
			
		} else { 
            // A key absent from an existing file makes getString return null, so that field
            // becomes null rather than keeping its default.
            password1 = config.getString("LoginRank.First.Password");
            rank1 = config.getString("LoginRank.First.Rank");
            
            password2 = config.getString("LoginRank.Second.Password");
            rank2 = config.getString("LoginRank.Second.Rank");
            
            website = config.getString("LoginRank.Website");
            language = config.getString("LoginRank.Language");
				
			System.out.println("[LoginRank] Config loaded!");
		}
	}
	
	public String password1 = "default";
	public String rank1 = "player";
	
	public String password2 = "default2";
	public String rank2 = "builder";
	
	public String website = "http://server.example/";
	
	public String language = "en";
	
}
