/*
 * Stand-in for Bukkit's YamlConfiguration, on SnakeYAML.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** A missing or unreadable file gives an empty configuration. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				Object loaded = new Yaml().load(reader);
				// A YAML document whose top level is not a map is quietly left empty, where Bukkit
				// logs it as invalid.
				if (loaded instanceof Map) {
					config.root = (Map<String, Object>) loaded;
				}
			} catch (Exception e) {
				System.out.println("Cannot load " + file + ": " + e.getMessage());
			}
		}
		return config;
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(root);
	}
}
