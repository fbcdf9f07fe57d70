// Stand-in of WorldGuard's ProtectedRegion: an id, a priority and an x/z box over all heights.
package com.sk89q.worldguard.protection.regions;

public class ProtectedRegion {
	private final String id;
	private final int priority;
	private final int x1, z1, x2, z2;

	public ProtectedRegion(String id, int priority, int x1, int z1, int x2, int z2) {
		this.id = id;
		this.priority = priority;
		this.x1 = Math.min(x1, x2);
		this.z1 = Math.min(z1, z2);
		this.x2 = Math.max(x1, x2);
		this.z2 = Math.max(z1, z2);
	}

	public String getId() {
		return id;
	}

	public int getPriority() {
		return priority;
	}

	public boolean contains(int x, int z) {
		return x >= x1 && x <= x2 && z >= z1 && z <= z2;
	}
}
