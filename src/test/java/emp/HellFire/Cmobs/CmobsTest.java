/*
 * Runs the plug-in end to end in a temporary server folder. Each test writes mob files and
 * optionally a config.yml, creates two worlds, enables the plug-in and drives it through text
 * lines given to the Runner, checking the chat and entity lines it returns. Main's static fields
 * are read directly to check what ConfigReader rebuilt after each change.
 */
package emp.HellFire.Cmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import emp.HellFire.Cmobs.ConfigHandling.ConfigFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Runner;

class CmobsTest {
	static final String ADDED = "[CConfig] New Spawn-Behavior set! The Mob, %s, will spawn now randomly.";
	/**
	 * One mob with no world, biome or region key, so it fits everywhere; grpspawn is true, so
	 * groups of 3 at spawn rate 1.
	 */
	static final String TESTMOB = "Frequency: 101\nSavList: [TestMob]\nSavMobs: {TestMob: {grpspawn: true, grpamount: 3, spawnrate: 1}}\n";

	@TempDir
	File dir;
	Runner server;

	/** Loads the plug-in with worlds "world" (forest) and "nether" (desert), the mob files A, B and TestMob. */
	private void start(String config, String... setup) throws Exception {
		File mobs = new File(dir, "plugins/Cmobs/Mobs");
		mobs.mkdirs();
		for (String mob : new String[] { "A", "B", "TestMob" }) {
			Files.writeString(new File(mobs, mob + ".yml").toPath(), "Type: SKELETON\nName: " + mob + "\n");
		}
		if (config != null) {
			Files.writeString(config().toPath(), config);
		}
		server = new Runner(dir);
		// Worlds and the setup lines, such as WorldGuard and its regions, must exist before
		// enable, because ConfigReader resolves names only then.
		run("world world FOREST", "world nether DESERT");
		run(setup);
		// The player stands in world, a forest, which is what -biome:curr reads unless a test
		// moves it.
		run("enable", "player world 0 64 0");
	}

	private List<String> run(String... lines) throws Exception {
		List<String> out = new ArrayList<String>();
		for (String line : lines) {
			out.addAll(server.run(line));
		}
		return out;
	}

	private File config() {
		return new File(dir, "plugins/Cmobs/config.yml");
	}

	@Test
	void addSavesTheSection() throws Exception {
		start(null);
		// -biome:curr stores the player's biome, FOREST here, and the answer is the single added
		// line.
		assertEquals(List.of(String.format(ADDED, "TestMob")), run("/cconfig add TestMob true 3 -biome:curr -world:world"));
		// The saved section keeps insertion order, writes spawnrate as 1.0 and writes an unset
		// region as NOTSPECIFIED.
		assertTrue(Files.readString(config().toPath()).contains("TestMob:\n    grpspawn: true\n    spawnrate: 1.0\n"
				+ "    grpamount: 3\n    biome:\n    - FOREST\n    world: world\n    region: NOTSPECIFIED"));
		assertEquals(3, Main.readConfig.get("TestMob").get("GRPAMOUNT"));
		assertEquals(Bukkit.getWorld("world"), Main.readConfig.get("TestMob").get("WORLD"));
	}

	@Test
	void naturalZombieBecomesCustomGroup() throws Exception {
		start(TESTMOB);
		List<String> out = run("spawn ZOMBIE world 0 64 0");
		// All lines must be TestMob skeletons, so the zombie itself must not appear.
		assertTrue(out.size() >= 1 && out.size() <= 3, out.toString());
		for (String line : out) {
			assertTrue(line.startsWith("entity SKELETON \"TestMob\" at world "), line);
		}
	}

	@Test
	void changeSpawnRate() throws Exception {
		start(TESTMOB);
		// 0 means the rate was changed and saved; 1 is given for A, which is no configured mob.
		assertEquals(0, ConfigFactory.changeSpawnRate("TestMob", 0.5f));
		assertTrue(Files.readString(config().toPath()).contains("spawnrate: 0.5"));
		assertEquals(0.5f, Main.readConfig.get("TestMob").get("SPAWNRATE"));
		assertEquals(1, ConfigFactory.changeSpawnRate("A", 1f));
	}

	@Test
	void removeSection() throws Exception {
		start(TESTMOB);
		assertEquals(0, ConfigFactory.removeSection("TestMob"));
		assertFalse(Files.readString(config().toPath()).contains("TestMob"));
		assertTrue(Main.readConfig.isEmpty());
		assertEquals(1, ConfigFactory.removeSection("TestMob"));
	}

	@Test
	void setUpdate() throws Exception {
		start(null);
		assertTrue(ConfigFactory.setUpdate(true));
		assertTrue(Files.readString(config().toPath()).contains("Update: true"));
		assertTrue(Main.config.getBoolean("Update"));
	}

	@Test
	void addAnswersMistakes() throws Exception {
		start(null);
		run("/cconfig add TestMob true");
		assertEquals(List.of("[CConfig] The Mob was already added as random spawning Mob!"), run("/cconfig add TestMob false"));
		assertEquals(List.of("[CConfig] The Mob, you wanted to add (Nope), doesn't exist!"), run("/cconfig add Nope true"));
		assertEquals(List.of("[CConfig] You have to set the groupspawning function to 'true' or 'false'!"),
				run("/cconfig add A yes"));
		assertEquals(List.of("[CConfig] The amount of the group should be numeric!"), run("/cconfig add A true x"));
		assertEquals(List.of("[CConfig] The amount of the group should be at least 1!"), run("/cconfig add A true 0"));
		assertEquals(List.of("[CConfig] Invalid Arguments!"), run("/cconfig add A -biome:curr -world:world"));
		assertEquals(List.of("[CConfig] Please be realistic and dont flood your world with mobs! Please set a lower amount!"),
				run("/cconfig add A true 51"));
		String notLoaded = "[CConfig] The World specified ('nowhere') isnt a loaded world.";
		assertEquals(List.of(notLoaded), run("/cconfig add A true -world:nowhere"));
		assertEquals(List.of(notLoaded), run("/cconfig add A true -biome:curr -world:nowhere"));
		// A non-op player with no permissions gets a two-line denial; the wildcard custommobs.* is
		// then enough.
		server.player = new Player(new Location(Bukkit.getWorld("world"), 0, 64, 0), false);
		assertEquals(List.of("[CConfig] No Permission.", "[Cmobs] Permission Required: 'custommobs.cconfig.add'"),
				run("/cconfig add A true"));
		server.player.permissions.add("custommobs.*");
		assertEquals(List.of(String.format(ADDED, "A")), run("/cconfig add A true"));
	}

	@Test
	void biomeFlagReadsCurrAndLists() throws Exception {
		start(null);
		// In nether, curr reads DESERT; for B the unknown moon and the repeated PLAINS are
		// dropped, keeping first-seen order.
		run("player nether 0 64 0", "/cconfig add A true -biome:curr", "/cconfig add B true -biome:plains,Forest,PLAINS,moon");
		assertEquals(List.of(Biome.DESERT), Main.readConfig.get("A").get("BIOME"));
		assertEquals(List.of(Biome.PLAINS, Biome.FOREST), Main.readConfig.get("B").get("BIOME"));
		assertTrue(Files.readString(config().toPath()).contains("    - PLAINS\n    - FOREST\n    world"));
	}

	@Test
	void regionFlagNeedsTheRegion() throws Exception {
		// The setup lines load WorldGuard and a region Arena in world before the plug-in is
		// enabled.
		start(null, "worldguard", "region world Arena 1 0 0 9 9");
		assertEquals(List.of(String.format(ADDED, "A")), run("/cconfig add A true -region:arena"));
		assertEquals("Arena", ((ProtectedRegion) Main.readConfig.get("A").get("REGION")).getId());
		// An unknown region only warns; the mob is still added, with a null region, and counts as
		// region independent.
		assertEquals(List.of("[CConfig] Specified region (nope) was not found! Region specification ignored!",
				String.format(ADDED, "B")), run("/cconfig add B true -region:nope"));
		assertNull(Main.readConfig.get("B").get("REGION"));
		assertTrue(Main.regionIndependent.contains("B"));
	}

	@Test
	void mobsSpawnOnlyWhereTheyFit() throws Exception {
		// A needs nether, B needs PLAINS, which neither world has, and TestMob and Zero need
		// region arena; TestMob's group is 1 without grpspawn, and Zero's rate is 0.
		start("Frequency: 101\nSavList: [A, B, TestMob, Zero]\nSavMobs:\n  A: {world: nether, spawnrate: 1}\n"
				+ "  B: {biome: [PLAINS], spawnrate: 1}\n  TestMob: {region: arena, grpamount: 50, spawnrate: 1}\n"
				+ "  Zero: {region: arena, spawnrate: 0}\n", "worldguard", "region world Arena 1 0 0 9 9");
		// At 20, 20 in world no mob fits, so the zombie spawns unchanged.
		assertEquals(List.of("entity ZOMBIE at world 20 64 20"), run("spawn ZOMBIE world 20 64 20"));
		for (int i = 0; i < 10; i++) {
			// At 5, 5 only TestMob and Zero fit; in ten tries Zero, at rate 0, is never chosen,
			// and each spawn becomes exactly one TestMob.
			List<String> out = run("spawn CREEPER world 5 64 5");
			assertEquals(1, out.size(), out.toString());
			assertTrue(out.get(0).startsWith("entity SKELETON \"TestMob\""), out.get(0));
		}
		// With A's rate at 0 the nether zombie stays a zombie, so the changed rate reaches the
		// spawner without a restart.
		ConfigFactory.changeSpawnRate("A", 0f);
		assertEquals(List.of("entity ZOMBIE at nether 0 64 0"), run("spawn ZOMBIE nether 0 64 0"));
	}

	@Test
	void spawnCmobErrorCodes() throws Exception {
		start(null);
		Files.writeString(new File(dir, "plugins/Cmobs/Mobs/Bad.yml").toPath(), "Type: DRAGON\nName: Bad\n");
		Location l = new Location(Bukkit.getWorld("world"), 0, 64, 0);
		// No Mobs/Gone.yml exists, giving code 1.
		assertEquals(1, assertThrows(CountedError.class, () -> Main.spawnCmob(l, "Gone")).getErrorCode());
		assertEquals(2, assertThrows(CountedError.class, () -> Main.spawnCmob(l, "Bad")).getErrorCode());
	}
}
