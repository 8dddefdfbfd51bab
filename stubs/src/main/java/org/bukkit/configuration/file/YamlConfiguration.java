// Stand-in of the Bukkit server API (stubs/): only what LoginRank calls, written from its calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private final Options options = new Options();

	/** The file's configuration; an empty one when the file is missing or can't be read. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			System.out.println("Cannot load " + file + ": " + e);
		}
		return config;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Object yaml = new Yaml().load(reader);
			// A top level that is not a map loads as empty here; Bukkit throws
			// InvalidConfigurationException.
			root = yaml instanceof Map ? (Map<String, Object>) yaml : new LinkedHashMap<>();
		}
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			if (options.header != null) {
				writer.write("# " + options.header.replace("\n", "\n# ") + "\n");
			}
			new Yaml(dumper).dump(root, writer);
		}
	}

	public Options options() {
		return options;
	}

	public static class Options {
		private String header;

		/** Text written as comment lines above the values on save. */
		public Options header(String header) {
			this.header = header;
			return this;
		}
	}
}
