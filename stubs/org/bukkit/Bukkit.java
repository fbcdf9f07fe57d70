// Stand-in of the Bukkit server: its loaded worlds, logger and plugin manager.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Map<String, World> worlds = new LinkedHashMap<String, World>();
	private static PluginManager pluginManager = new PluginManager();

	/** Starts an empty server: no world, no plugin. */
	public static void reset() {
		worlds = new LinkedHashMap<String, World>();
		pluginManager = new PluginManager();
	}

	public static World getWorld(String name) {
		return worlds.get(name);
	}

	public static List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	public static Logger getLogger() {
		return Logger.getLogger("Server");
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}
}
