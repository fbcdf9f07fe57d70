// Stand-in runner of the Bukkit server: loads the plug-in into a server folder and plays lines of input.
package standin;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.plugin.java.JavaPlugin;

public class Runner {
	private final File folder;
	private JavaPlugin plugin;
	public Player player;

	/** Starts an empty server whose folder is the given one. */
	public Runner(File folder) {
		this.folder = folder;
		Bukkit.reset();
	}

	public static void main(String[] args) throws Exception {
		Runner runner = new Runner(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				runner.run(line).forEach(System.out::println);
			} catch (Exception ex) {
				System.out.println("error: " + ex);
			}
		}
	}

	/** Plays one line; returns what the player was told and the entities the line added. */
	public List<String> run(String line) throws Exception {
		String[] a = line.trim().split(" +");
		List<Entity> before = entities();
		if (line.startsWith("/")) {
			String label = a[0].substring(1);
			plugin.getCommand(label).execute(player, label, Arrays.copyOfRange(a, 1, a.length));
		} else if (a[0].equals("world")) {
			// Worlds are made here by constructing World directly from a name and one biome; in
			// Bukkit, World is an interface and worlds come from the server, not a constructor.
			new World(a[1], Biome.valueOf(a[2]));
		} else if (a[0].equals("worldguard")) {
			Bukkit.getPluginManager().addPlugin("WorldGuard", new WorldGuardPlugin());
		} else if (a[0].equals("region")) {
			((WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard")).getRegionManager(Bukkit.getWorld(a[1]))
					.addRegion(new ProtectedRegion(a[2], Integer.parseInt(a[3]), Integer.parseInt(a[4]),
							Integer.parseInt(a[5]), Integer.parseInt(a[6]), Integer.parseInt(a[7])));
		} else if (a[0].equals("enable")) {
			enable();
		} else if (a[0].equals("player")) {
			// Player is also an interface in Bukkit, but this stub builds one at a location and
			// keeps the messages sent to it in a public list that run reads and clears.
			player = new Player(location(a, 1), true);
		} else if (a[0].equals("spawn")) {
			Bukkit.getWorld(a[2]).spawn(location(a, 2), EntityType.valueOf(a[1]), SpawnReason.NATURAL);
		} else if (!a[0].isEmpty()) {
			throw new IllegalArgumentException("unknown line: " + line);
		}
		List<String> out = new ArrayList<String>();
		if (player != null) {
			for (String message : player.messages) {
				out.add(message.replaceAll("\u00a7.", ""));
			}
			player.messages.clear();
		}
		List<Entity> added = entities();
		added.removeAll(before);
		for (Entity e : added) {
			Location l = e.getLocation();
			out.add("entity " + e.getType() + (e.getCustomName() == null ? "" : " \"" + e.getCustomName() + "\"")
					+ " at " + l.getWorld().getName() + " " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
		}
		return out;
	}

	/** Reads plugin.yml from the classpath, creates its main class, loads and enables it. */
	private void enable() throws Exception {
		YamlConfiguration description = YamlConfiguration.loadConfiguration(
				new InputStreamReader(Runner.class.getResourceAsStream("/plugin.yml")));
		Map<String, String> usages = new HashMap<String, String>();
		for (String command : description.getConfigurationSection("commands").getKeys(false)) {
			usages.put(command, description.getString("commands." + command + ".usage"));
		}
		String name = description.getString("name");
		plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.load(new File(folder, "plugins/" + name), usages);
		Bukkit.getPluginManager().addPlugin(name, plugin);
		plugin.onEnable();
	}

	private static Location location(String[] a, int world) {
		return new Location(Bukkit.getWorld(a[world]), Double.parseDouble(a[world + 1]), Double.parseDouble(a[world + 2]),
				Double.parseDouble(a[world + 3]));
	}

	private static List<Entity> entities() {
		List<Entity> all = new ArrayList<Entity>();
		for (World w : Bukkit.getWorlds()) {
			all.addAll(w.getEntities());
		}
		return all;
	}
}
