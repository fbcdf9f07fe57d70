// Stand-in of Bukkit's EntityType: the hostile types the random spawner names, and one passive.
package org.bukkit.entity;

public enum EntityType {
	CREEPER, SKELETON, SPIDER, ZOMBIE, GHAST, PIG_ZOMBIE, ENDERMAN, CAVE_SPIDER, WITCH, PIG
}
