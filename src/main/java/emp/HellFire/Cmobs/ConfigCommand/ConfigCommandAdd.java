/*
 * Handles the add subcommand of /cconfig for a player: after a permission check it splits the
 * arguments into -biome:, -world: and -region: flags and plain positional values, validates the
 * mob file name, the true/false group-spawning switch and an optional group amount, then registers
 * the mob as a random spawner through ConfigFactory.newSection. The flag loop fills local state
 * (the biome list, the world name and whether it is loaded, a region confirmed in WorldGuard) that
 * the later branches read to pick which newSection overload and arguments to pass. Each branch
 * maps the returned code to a chat message and then rereads the configuration.
 */
package emp.HellFire.Cmobs.ConfigCommand;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import emp.HellFire.Cmobs.Command.CommandCmob;
import emp.HellFire.Cmobs.ConfigHandling.BiomeUtil;
import emp.HellFire.Cmobs.ConfigHandling.ConfigFactory;
import emp.HellFire.Cmobs.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;

public class ConfigCommandAdd {
	/**
	 * Rejections send a chat message to p and return before any write; only the newSection calls
	 * in the final branches change the configuration.
	 */
	public static void onCommand(Player p, String[] args) {
		// Any one of the specific node, the wildcard node or operator status is enough to
		// continue.
		if (!p.hasPermission("custommobs.cconfig.add") && !p.hasPermission("custommobs.*") && !p.isOp()) {
			p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "No Permission.");
			p.sendMessage(CommandCmob.PREFIX + ChatColor.DARK_RED + "Permission Required: 'custommobs.cconfig.add'");
			return;
		}
		// The count includes the subcommand word and any flags, so 3 to 7 tokens pass; 'add
		// TestMob true' is 3 and the usage example is 7.
		if (args.length != 3 && args.length != 4 && args.length != 5 && args.length != 6 && args.length != 7) {
			p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "Invalid Arguments!");
			p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED
					+ "/cconfig add <FileName> <(GroupSpawning) true/false> [avg. grp-amount] [-biome:Biome] [-region:RegionName] [-world:WorldName]");
			p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN
					+ "(If you want to use the biome you are currently in then use 'curr' as biomename.)");
			p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN
					+ "Command Example: '/cconfig add TestMob true 4 -biome:Forest -region:testRegion -world:world'");
			return;
		} else {
			// hasBiome and hasWorld record that a flag was given even when its value turned out
			// invalid; validWorld is set only for a loaded world, while worldName keeps the raw
			// text for error messages.
			boolean hasBiome = false;
			boolean hasWorld = false;
			boolean proofedRegion = false;
			List<Biome> biomes = null;
			String validWorld = null;
			String worldName = null;
			String region = null;
			List<String> params = new ArrayList<String>();
			// Flags may appear in any position; every other token, including the subcommand word,
			// goes to params in order, so params index 1 is the file name, 2 the true/false switch
			// and 3 the amount. A later -biome or -world flag replaces the earlier value.
			for (String arg : args) {
				if (arg.startsWith("-biome:")) {
					hasBiome = true;
					// Example: '-biome:Forest,Desert' gives arr of length 2 and biomesArr of
					// length 2; a bare '-biome:' (split drops the trailing empty part) or a value
					// with a second colon makes arr.length differ from 2, which leaves an empty
					// list.
					String[] arr = arg.split(":");
					String[] biomesArr = arg.substring("-biome:".length()).split(",");
					if (arr.length == 2) {
						if (biomesArr.length == 1) {
							List<Biome> biomeList = new ArrayList<Biome>();
							Biome biome;
							// 'curr' takes the biome of the block the player is standing in.
							if (arr[1].equals("curr"))
								biome = p.getLocation().getBlock().getBiome();
							else
								biome = BiomeUtil.getByName(arr[1]);
							// A name that BiomeUtil.getByName cannot resolve is dropped without a
							// message, so the list may end up empty.
							if (biome != null) {
								biomeList.add(biome);
							}
							biomes = biomeList; // 1 Biome //
						} else {
							List<Biome> biomeList = new ArrayList<Biome>();
							for (String biomeName : biomesArr) {
								Biome biome;
								if (biomeName.equals("curr"))
									biome = p.getLocation().getBlock().getBiome();
								else
									biome = BiomeUtil.getByName(biomeName);
								if (biome != null) {
									// Duplicates, e.g. 'curr' naming the same biome as a listed
									// one, are kept only once.
									if (biomeList.contains(biome)) {
										continue;
									} else {
										biomeList.add(biome);
									}
								}
							}
							biomes = biomeList; // x Biome(s) //
						}
					} else {
						// Although empty, this list is non-null, so newSection later writes an
						// empty biome list instead of the NOTSPECIFIED placeholder.
						biomes = new ArrayList<Biome>(); // 0 Biome(s) //
					}
				} else if (arg.startsWith("-world:")) {
					hasWorld = true;
					String[] arr = arg.split(":");
					if (arr.length == 2) {
						worldName = arr[1];
						// An unloaded world still sets hasWorld, which later blocks saving and
						// reports worldName to the player.
						if (Bukkit.getWorld(worldName) != null) {
							validWorld = worldName;
						}
					}
				} else if (arg.startsWith("-region:")) {
					// Without WorldGuard the flag is only logged to the console and otherwise
					// ignored.
					if (Main.isWorldGuardLoaded()) {
						String[] arr = arg.split(":");
						if (arr.length == 2) {
							String regionName = arr[1];
							// NOTSPECIFIED is refused because ConfigFactory stores that same word
							// as the 'no region' placeholder.
							if (regionName.equalsIgnoreCase("NOTSPECIFIED")) {
								Bukkit.getLogger().info("Invalid Region-Name specified. Region specification ignored!");
								continue;
							}
							System.out.println(regionName);
							WorldGuardPlugin worldGuard = Main.getWorldGuard();
							// The region is searched in every loaded world by its lowercased name;
							// a world whose lookup throws is skipped, and proofedRegion becomes
							// true once any world holds the region.
							for (World world : Bukkit.getWorlds()) {
								try {
									RegionManager regionManager = worldGuard.getRegionManager(world);
									ProtectedRegion protectedRegion = regionManager.getRegions()
											.get(regionName.toLowerCase());
									if (protectedRegion != null) {
										region = regionName;
										proofedRegion = true;
									}
								} catch (Throwable t) {
									continue;
								}
							}
							// An unknown region only warns the player; parsing continues and the
							// entry is saved without a region.
							if (region == null) {
								p.sendMessage(ConfigCommand.PREFIX + ChatColor.GRAY + "Specified region (" + regionName
										+ ") was not found! Region specification ignored!");
								continue;
							}
						}
					} else
						Bukkit.getLogger().info("WorldGuard not enabled! Can't use [-region]-Option!");

				} else
					params.add(arg);
			}
			// Flags fill the length check too, so the mob name and true/false may still be missing.
			if (params.size() < 3) {
				p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "Invalid Arguments!");
				return;
			}
			// Main.checkMob decides whether the named mob file exists; the name is passed on
			// unchanged as the config key.
			if (Main.checkMob(params.get(1))) {
				// The switch must be exactly lowercase 'true' or 'false', so 'True' is rejected
				// here even though parseBoolean would accept it.
				if (params.get(2).equals("true") || params.get(2).equals("false")) {
					// Without a fourth positional value the group amount defaults to 1.
					int amount = 1;
					if (params.size() < 4) {
						amount = 1;
					} else {
						try {
							// Non-integer text, or a number outside int range, throws and lands in
							// the catch.
							amount = Integer.parseInt(params.get(3));
						} catch (Exception ex) {
							p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED
									+ "The amount of the group should be numeric!");
							return;
						}
					}

					if (amount == 1337) {
						p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "This doesn't work.");
						return;
					}

					// Zero and negative values would break the group roll of the random spawner.
					if (amount < 1) {
						p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED
								+ "The amount of the group should be at least 1!");
						return;
					}

					// Accepted amounts are 1 to 50; e.g. 51 falls through to the message at the
					// end.
					if (amount <= 50) {
						boolean groupSpawning = Boolean.parseBoolean(params.get(2));

						String mobfilename = params.get(1);
						// Four cases follow from which flags were given: both, neither, only
						// -biome, only -world. Each maps codes 0 (added), 1 (already listed) and 2
						// (exception inside newSection) to a message and then rereads the
						// configuration.
						if (hasBiome && hasWorld) {
							if (validWorld != null) {
								switch (ConfigFactory.newSection(groupSpawning, mobfilename, amount, biomes, validWorld,
										region, proofedRegion)) {
								case 0:
									p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN
											+ "New Spawn-Behavior set! The Mob, " + mobfilename + ", will spawn now randomly.");
									break;
								case 1:
									p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN
											+ "The Mob was already added as random spawning Mob!");
									break;
								case 2:
									p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED
											+ "An unexpected Error occured! Please report the Error that got printed in the console and server.log!");
									break;
								}
								ConfigFactory.reloadConfig();
							} else {
								// When -world had no value, worldName is null and nothing is sent,
								// so the command ends without a reply.
								if (worldName != null) {
									p.sendMessage(ConfigCommand.PREFIX + ChatColor.RED + "The World specified ('"
											+ worldName + "') isnt a loaded world.");
								}
							}
						} else {
							if (!hasBiome && !hasWorld) {
								// This overload stores NOTSPECIFIED for both biome and world.
								switch (ConfigFactory.newSection(groupSpawning, mobfilename, amount, region,
										proofedRegion)) {
								case 0:
									p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN
											+ "New Spawn-Behavior set! The Mob, " + mobfilename + ", will spawn now randomly.");
									break;
								case 1:
									p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN
											+ "The Mob was already added as random spawning Mob!");
									break;
								case 2:
									p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED
											+ "An unexpected Error occured! Please report the Error that got printed in the console and server.log!");
									break;
								}
								ConfigFactory.reloadConfig();
							} else {
								if (hasBiome) {
									// World is passed as null, so it is stored as NOTSPECIFIED.
									switch (ConfigFactory.newSection(groupSpawning, mobfilename, amount, biomes, null,
											region, proofedRegion)) {
									case 0:
										p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN
												+ "New Spawn-Behavior set! The Mob, " + mobfilename
												+ ", will spawn now randomly.");
										break;
									case 1:
										p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN
												+ "The Mob was already added as random spawning Mob!");
										break;
									case 2:
										p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED
												+ "An unexpected Error occured! Please report the Error that got printed in the console and server.log!");
										break;
									}
									ConfigFactory.reloadConfig();
								} else {
									if (hasWorld) {
										if (validWorld != null) {
											// validWorld was already found loaded during parsing;
											// the world is looked up again here right before
											// saving.
											if (Bukkit.getWorld(validWorld) != null) {
												switch (ConfigFactory.newSection(groupSpawning, mobfilename, amount,
														null, validWorld, region, proofedRegion)) {
												case 0:
													p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN
															+ "New Spawn-Behavior set! The Mob, " + mobfilename
															+ ", will spawn now randomly. (Within World " + validWorld
															+ ")");
													break;
												case 1:
													p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN
															+ "The Mob was already added as random spawning Mob!");
													break;
												case 2:
													p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED
															+ "An unexpected Error occured! Please report the Error that got printed in the console and server.log!");
													break;
												}
												ConfigFactory.reloadConfig();
											} else {
												p.sendMessage(ConfigCommand.PREFIX + ChatColor.RED
														+ "The World specified ('" + validWorld
														+ "') isnt a loaded world.");
											}
										} else if (worldName != null) {
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.RED + "The World specified ('"
													+ worldName + "') isnt a loaded world.");
										}
									}
								}
							}
						}
					} else {
						p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED
								+ "Please be realistic and dont flood your world with mobs! Please set a lower amount!");
					}
				} else {
					p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED
							+ "You have to set the groupspawning function to 'true' or 'false'!");
				}
			} else {
				p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "The Mob, you wanted to add ("
						+ params.get(1) + "), doesn't exist!");
			}
		}
	}
}
