// Stand-in of Bukkit's YamlConfiguration: forwards to org.bspfsystems' YamlConfiguration, which does the YAML work.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;

/**
 * Extends nothing, unlike Bukkit's FileConfiguration subclass.
 */
public class YamlConfiguration {
	private final org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml;

	private YamlConfiguration(org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml) {
		this.yaml = yaml;
	}

	public static YamlConfiguration loadConfiguration(File file) {
		return new YamlConfiguration(org.bspfsystems.yamlconfiguration.file.YamlConfiguration.loadConfiguration(file));
	}

	public void save(File file) throws IOException {
		yaml.save(file);
	}

	public void set(String path, Object value) {
		yaml.set(path, value);
	}

	/**
	 * Returns bspfsystems' ConfigurationSection, not Bukkit's own ConfigurationSection type as the
	 * real method does.
	 */
	public ConfigurationSection getConfigurationSection(String path) {
		return yaml.getConfigurationSection(path);
	}

	public List<String> getStringList(String path) {
		return yaml.getStringList(path);
	}

	public String getString(String path) {
		return yaml.getString(path);
	}

	public String getString(String path, String def) {
		return yaml.getString(path, def);
	}

	public boolean getBoolean(String path) {
		return yaml.getBoolean(path);
	}

	public int getInt(String path) {
		return yaml.getInt(path);
	}

	public double getDouble(String path) {
		return yaml.getDouble(path);
	}
}
