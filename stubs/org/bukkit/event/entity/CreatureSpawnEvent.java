// Stand-in of Bukkit's CreatureSpawnEvent.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

public class CreatureSpawnEvent {
	/**
	 * Bukkit's SpawnReason has many more values, such as SPAWNER and BREEDING.
	 */
	public enum SpawnReason {
		NATURAL, CUSTOM
	}

	private final Location location;
	private final EntityType type;
	private final SpawnReason reason;
	private boolean cancelled;

	public CreatureSpawnEvent(Location location, EntityType type, SpawnReason reason) {
		this.location = location;
		this.type = type;
		this.reason = reason;
	}

	public Location getLocation() {
		return location;
	}

	public EntityType getEntityType() {
		return type;
	}

	public SpawnReason getSpawnReason() {
		return reason;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
