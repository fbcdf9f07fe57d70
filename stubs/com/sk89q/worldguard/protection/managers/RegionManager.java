// Stand-in of WorldGuard's RegionManager: the regions of one world, by lower-cased id.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

public class RegionManager {
	private final Map<String, ProtectedRegion> regions = new HashMap<String, ProtectedRegion>();

	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId().toLowerCase(), region);
	}

	public Map<String, ProtectedRegion> getRegions() {
		return regions;
	}

	public ApplicableRegionSet getApplicableRegions(Location l) {
		List<ProtectedRegion> found = new ArrayList<ProtectedRegion>();
		for (ProtectedRegion region : regions.values()) {
			// Only x and z are tested, ignoring height, which WorldGuard's cuboid regions also
			// bound.
			if (region.contains(l.getBlockX(), l.getBlockZ())) {
				found.add(region);
			}
		}
		return new ApplicableRegionSet(found);
	}
}
