package emp.HellFire.Cmobs.ConfigHandling;

import org.bukkit.block.Biome;

public class BiomeUtil {
	/** The biome of that name in any case, or null when there is none. */
	public static Biome getByName(String name) {
		for (Biome biome : Biome.values()) {
			if (biome.name().equalsIgnoreCase(name)) {
				return biome;
			}
		}
		return null;
	}

	public static String toString(Biome biome) {
		return biome.name();
	}
}
