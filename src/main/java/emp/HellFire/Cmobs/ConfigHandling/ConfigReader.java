/*
 * Rebuilds the spawn settings from config.yml. Each mob named in SavList gets a map of group size,
 * spawn rate, biomes, world and region. Each mob is then filed in the list of mobs with no world,
 * biome or region, or under each World, Biome and ProtectedRegion it names. Everything is built in
 * locals and published to Main's static fields only at the end.
 */
package emp.HellFire.Cmobs.ConfigHandling;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import emp.HellFire.Cmobs.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads config.yml into Main.config and rebuilds from it what RandomSpawner reads.
 */
public class ConfigReader {
	public static void read() {
		YamlConfiguration config = YamlConfiguration.loadConfiguration(Main.configFile());
		Map<String, Map<String, Object>> readConfig = new HashMap<String, Map<String, Object>>();
		List<String> worldIndependent = new ArrayList<String>();
		List<String> biomeIndependent = new ArrayList<String>();
		List<String> regionIndependent = new ArrayList<String>();
		Map<Object, List<String>> worlds = new HashMap<Object, List<String>>();
		Map<Object, List<String>> biomes = new HashMap<Object, List<String>>();
		Map<Object, List<String>> regions = new HashMap<Object, List<String>>();
		for (String mob : config.getStringList("SavList")) {
			String path = "SavMobs." + mob + ".";
			Map<String, Object> settings = new HashMap<String, Object>();
			// The group size counts only when grpspawn is true, else it is 1; a mob with
			// grpamount: 50 but no grpspawn key, as in the test, gets 1 because a missing boolean
			// reads as false.
			settings.put("GRPAMOUNT", config.getBoolean(path + "grpspawn") ? config.getInt(path + "grpamount") : 1);
			// Boxed as a Float, so readers must cast to Float; a missing spawnrate reads as 0.0.
			settings.put("SPAWNRATE", (float) config.getDouble(path + "spawnrate"));
			// NOTSPECIFIED and unknown names are no biome, so they are left out.
			List<Biome> biomeList = new ArrayList<Biome>();
			for (String name : config.getStringList(path + "biome")) {
				Biome biome = BiomeUtil.getByName(name);
				if (biome != null) {
					biomeList.add(biome);
				}
			}
			settings.put("BIOME", biomeList);
			// A missing key yields NOTSPECIFIED, and getWorld gives null for the name of a world
			// that is not loaded, so WORLD may be null.
			String worldName = config.getString(path + "world", "NOTSPECIFIED");
			World world = Bukkit.getWorld(worldName);
			settings.put("WORLD", world);
			String regionName = config.getString(path + "region", "NOTSPECIFIED");
			ProtectedRegion region = findRegion(regionName);
			settings.put("REGION", region);
			// A name listed twice in SavList overwrites its settings here but is added twice to
			// the lists below.
			readConfig.put(mob, settings);
			// A world or region that is named but not found puts the mob in neither list.
			if (worldName.equals("NOTSPECIFIED")) {
				worldIndependent.add(mob);
			} else if (world != null) {
				add(worlds, world, mob);
			}
			// An empty biome list fits every biome, as RandomSpawner.handle treats it.
			if (biomeList.isEmpty()) {
				biomeIndependent.add(mob);
			}
			for (Biome biome : biomeList) {
				add(biomes, biome, mob);
			}
			if (regionName.equals("NOTSPECIFIED")) {
				regionIndependent.add(mob);
			} else if (region != null) {
				add(regions, region, mob);
			}
		}
		Map<String, Map<Object, List<String>>> preloaded = new HashMap<String, Map<Object, List<String>>>();
		preloaded.put("SPWORLD", worlds);
		preloaded.put("SPBIOME", biomes);
		preloaded.put("SPREGION", regions);
		// Published only after the loop, so an exception while reading leaves the previous statics
		// untouched.
		Main.config = config;
		Main.freq = config.getInt("Frequency");
		Main.readConfig = readConfig;
		Main.worldIndependent = worldIndependent;
		Main.biomeIndependent = biomeIndependent;
		Main.regionIndependent = regionIndependent;
		Main.preloadedSpawnSettings = preloaded;
	}

	/** Looks the region up as ConfigCommandAdd does: in every loaded world, the last one found wins. */
	private static ProtectedRegion findRegion(String name) {
		ProtectedRegion found = null;
		// Without WorldGuard every named region stays null, so such mobs land in neither
		// regionIndependent nor SPREGION.
		if (Main.isWorldGuardLoaded()) {
			for (World world : Bukkit.getWorlds()) {
				// Ids are matched lower-cased against getRegions, so region: arena finds a region
				// whose id is Arena.
				ProtectedRegion region = Main.getWorldGuard().getRegionManager(world).getRegions().get(name.toLowerCase());
				if (region != null) {
					found = region;
				}
			}
		}
		return found;
	}

	private static void add(Map<Object, List<String>> map, Object key, String mob) {
		List<String> mobs = map.get(key);
		if (mobs == null) {
			mobs = new ArrayList<String>();
			map.put(key, mobs);
		}
		mobs.add(mob);
	}
}
