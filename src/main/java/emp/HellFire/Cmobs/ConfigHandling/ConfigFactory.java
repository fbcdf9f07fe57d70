/*
 * Writes random-spawn settings into the shared Main.config: the SavList string list names every
 * registered mob file, and SavMobs.<name> holds its grpspawn, spawnrate, grpamount, biome, world
 * and region keys. Each write saves through Main.saveCfg and then calls ConfigReader.read so the
 * in-memory settings follow the file. The int-returning methods use 0 for done, 1 for a name not
 * in the expected state and 2 for an exception, which is printed.
 */
package emp.HellFire.Cmobs.ConfigHandling;

import emp.HellFire.Cmobs.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigFactory {
	/**
	 * Returns true after saving and rereading the Update flag, or false when any step throws.
	 */
	public static boolean setUpdate(boolean update) {
		try {
			YamlConfiguration config = Main.config;
			config.set("Update", update);
			Main.saveCfg(config);
			ConfigReader.read();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public static int newSection(boolean groupSpawning, String mobfilename, int amount, String region,
			boolean proofed) {
		// Passing null biomes and world makes both fall back to NOTSPECIFIED.
		return newSection(groupSpawning, mobfilename, amount, null, null, region, proofed);
	}

	public static int newSection(boolean groupSpawning, String mobfilename, int amount, List<Biome> biomes,
			String world, String region, boolean proofed) {
		try {
			YamlConfiguration config = Main.config;
			List<String> list = config.getStringList("SavList");
			// A name already in SavList returns 1 without touching its settings, so an entry must
			// be removed before it can be re-added with new values.
			if (!list.contains(mobfilename)) {
				list.add(mobfilename);
				config.set("SavList", list);
				config.set("SavMobs." + mobfilename + ".grpspawn", groupSpawning);
				// New entries start with a spawn rate of 1.0; changeSpawnRate adjusts it later.
				config.set("SavMobs." + mobfilename + ".spawnrate", 1d);
				config.set("SavMobs." + mobfilename + ".grpamount", amount);
				// A non-null but empty list is written as an empty biome list, not as the
				// placeholder.
				if (biomes != null) {
					List<String> biomesList = new ArrayList<String>();
					for (Biome biome : biomes) {
						biomesList.add(BiomeUtil.toString(biome));
					}
					config.set("SavMobs." + mobfilename + ".biome", biomesList);
				} else {
					List<String> biomesList = new ArrayList<String>() {
						{
							add("NOTSPECIFIED");
						}
					};
					config.set("SavMobs." + mobfilename + ".biome", biomesList);
				}
				if (world != null) {
					config.set("SavMobs." + mobfilename + ".world", world);
				} else {
					config.set("SavMobs." + mobfilename + ".world", "NOTSPECIFIED");
				}
				// The region is stored only when the caller confirmed it; otherwise the
				// placeholder is written.
				if (region != null && proofed) {
					config.set("SavMobs." + mobfilename + ".region", region);
				} else {
					config.set("SavMobs." + mobfilename + ".region", "NOTSPECIFIED");
				}
				Main.saveCfg(config);
				ConfigReader.read();
				return 0;
			} else {
				return 1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 2;
	}

	public static int changeSpawnRate(String mobfilename, Float rate) {
		try {
			YamlConfiguration config = Main.config;
			List<String> list = config.getStringList("SavList");
			// Only registered names are changed; a null rate throws on doubleValue and yields 2.
			if (list.contains(mobfilename)) {
				config.set("SavMobs." + mobfilename + ".spawnrate", rate.doubleValue());
				Main.saveCfg(config);
				ConfigReader.read();
				return 0;
			} else {
				return 1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 2;
	}

	public static int removeSection(String mobfilename) {
		try {
			YamlConfiguration config = Main.config;
			List<String> list = config.getStringList("SavList");
			if (list.contains(mobfilename)) {
				list.remove(mobfilename);
				config.set("SavList", list);
				// Setting the child to null deletes the whole SavMobs entry for that name.
				config.getConfigurationSection("SavMobs").set(mobfilename, null);
				Main.saveCfg(config);
				ConfigReader.read();
				return 0;
			} else {
				return 1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 2;
	}

	public static void reloadConfig() {
		// Rereads the settings without saving anything.
		ConfigReader.read();
	}

}
