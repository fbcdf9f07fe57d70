// Stand-in of Bukkit's Biome: a handful of them.
package org.bukkit.block;

public enum Biome {
	FOREST, DESERT, PLAINS, TAIGA, SWAMPLAND, OCEAN
}
