/*
 * Enables the plug-in: makes sure config.yml and the Mobs folder exist, loads the settings through
 * ConfigReader, registers the /cconfig executor and forwards each CreatureSpawnEvent to one
 * RandomSpawner. Its static methods locate the data files, spawn a custom mob from Mobs/<name>.yml
 * and report whether WorldGuard is present.
 */
package emp.HellFire.Cmobs;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import emp.HellFire.Cmobs.ConfigCommand.ConfigCommand;
import emp.HellFire.Cmobs.ConfigHandling.ConfigReader;
import emp.HellFire.Cmobs.ConfigHandling.RandomSpawner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in. The static members hold config.yml and what ConfigReader builds from it for
 * RandomSpawner.
 */
public class Main extends JavaPlugin {
	public static YamlConfiguration config;
	public static int freq;
	// Mob file name to its GRPAMOUNT, SPAWNRATE, BIOME, WORLD and REGION.
	public static Map<String, Map<String, Object>> readConfig = new HashMap<String, Map<String, Object>>();
	public static List<String> worldIndependent = new ArrayList<String>();
	public static List<String> biomeIndependent = new ArrayList<String>();
	public static List<String> regionIndependent = new ArrayList<String>();
	// SPWORLD, SPBIOME and SPREGION, each from a World, Biome or ProtectedRegion to its mobs.
	public static Map<String, Map<Object, List<String>>> preloadedSpawnSettings = new HashMap<String, Map<Object, List<String>>>();
	/**
	 * Set by onEnable; until then it is null, and new File(null, name) resolves name against the
	 * working directory instead.
	 */
	private static File folder;

	@Override
	public void onEnable() {
		folder = getDataFolder();
		// Must run before ConfigReader.read so there is a config.yml to load.
		saveDefaultConfig();
		new File(folder, "Mobs").mkdirs();
		ConfigReader.read();
		getCommand("cconfig").setExecutor(new ConfigCommand());
		final RandomSpawner spawner = new RandomSpawner();
		// Every spawn event goes through the same spawner instance created above.
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onCreatureSpawn(CreatureSpawnEvent ev) {
				spawner.handle(ev);
			}
		}, this);
	}

	public static File configFile() {
		return new File(folder, "config.yml");
	}

	public static void saveCfg(YamlConfiguration cfg) throws IOException {
		cfg.save(configFile());
	}

	public static boolean checkMob(String mobfilename) {
		return mobFile(mobfilename).exists();
	}

	private static File mobFile(String mobfilename) {
		return new File(folder, "Mobs/" + mobfilename + ".yml");
	}

	/**
	 * Spawns the custom mob of Mobs/<mobfilename>.yml. Error codes: 1 the file is gone, 2 its Type
	 * is no entity type.
	 */
	public static void spawnCmob(Location l, String mobfilename) throws CountedError {
		if (!checkMob(mobfilename)) {
			throw new CountedError(1);
		}
		YamlConfiguration mob = YamlConfiguration.loadConfiguration(mobFile(mobfilename));
		EntityType type;
		try {
			// A missing Type gives null, and valueOf then throws NullPointerException, which is
			// caught too, so both that and an unknown name such as DRAGON end as code 2.
			type = EntityType.valueOf(mob.getString("Type"));
		} catch (Exception ex) {
			throw new CountedError(2);
		}
		// A missing Name key sets a null custom name.
		l.getWorld().spawnEntity(l, type).setCustomName(mob.getString("Name"));
	}

	public static boolean isWorldGuardLoaded() {
		// False when no plugin is named WorldGuard, as null is no instance; check this before
		// getWorldGuard, whose cast would then return null.
		return Bukkit.getPluginManager().getPlugin("WorldGuard") instanceof WorldGuardPlugin;
	}

	public static WorldGuardPlugin getWorldGuard() {
		return (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
	}
}
