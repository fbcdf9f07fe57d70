// Stand-in of Bukkit's Material: air and one solid block.
package org.bukkit;

public enum Material {
	AIR, STONE
}
