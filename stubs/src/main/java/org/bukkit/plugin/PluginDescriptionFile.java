// Stand-in of the Bukkit server API (stubs/): only what LoginRank calls, written from its calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/** A plugin's plugin.yml: its name, main class, version and commands. */
public final class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream stream) {
		this.yaml = new Yaml().load(stream);
	}

	public String getName() {
		// Missing keys give "null"; Bukkit rejects such files.
		return String.valueOf(yaml.get("name"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	@SuppressWarnings("unchecked")
	public Set<String> getCommands() {
		Object commands = yaml.get("commands");
		return commands instanceof Map ? ((Map<String, Object>) commands).keySet() : Set.of();
	}
}
