// Stand-in of a Bukkit world: one biome for every column, solid ground below y 64, air from y 64.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

public class World {
	private final String name;
	final Biome biome;
	private final List<Entity> entities = new ArrayList<Entity>();

	/** Creates the world and loads it into the server. */
	public World(String name, Biome biome) {
		this.name = name;
		this.biome = biome;
		Bukkit.worlds.put(name, this);
	}

	public String getName() {
		return name;
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public Entity spawnEntity(Location location, EntityType type) {
		return spawn(location, type, SpawnReason.CUSTOM);
	}

	/** Fires a CreatureSpawnEvent and keeps the entity unless a listener cancelled it. */
	public Entity spawn(Location location, EntityType type, SpawnReason reason) {
		Entity entity = new Entity(type, location.clone());
		CreatureSpawnEvent ev = new CreatureSpawnEvent(location.clone(), type, reason);
		Bukkit.getPluginManager().callEvent(ev);
		if (!ev.isCancelled()) {
			entities.add(entity);
		}
		return entity;
	}
}
