/*
 * Randomly replaces natural hostile mob spawns with groups of configured custom mobs. handle rolls
 * a chance against Main.freq and cancels the spawn, then selectMob builds candidate lists for the
 * world, the biome and, when WorldGuard is loaded, the highest-priority region. It keeps the mobs
 * common to all of them and picks one weighted by SPAWNRATE. handle then checks that mob's own
 * WORLD, REGION and BIOME settings; on any mismatch it spawns the original type again. Otherwise
 * it spawns a random-sized group at ground spots near the event found by toRand. All randomness
 * comes from the one Random field, and all settings come from Main's static maps.
 */
package emp.HellFire.Cmobs.ConfigHandling;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import emp.HellFire.Cmobs.CountedError;
import emp.HellFire.Cmobs.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Handle random spawning
 */
public class RandomSpawner {

	/**
	 * One shared generator serves the chance roll, region tie-breaks, weighted choice, group size
	 * and spawn offsets.
	 */
	private Random r = new Random();

	/**
	 * Randomly replaces a natural hostile mob spawn with a configured custom mob group
	 * @param ev the {@link CreatureSpawnEvent} to handle
	 */
	public void handle(CreatureSpawnEvent ev){
		if(ev.isCancelled()){return;}
		if(ev.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.CUSTOM)){return;}
		switch(ev.getEntityType()){
		case CREEPER:
		case SKELETON:
		case SPIDER:
		case ZOMBIE:
		case GHAST:
		case PIG_ZOMBIE:
		case ENDERMAN:
		case CAVE_SPIDER:
		case WITCH:
			// nextInt(100)+1 yields 1..100, so with freq 30 only rolls 1..29 pass, giving a 29%
			// chance; freq 1 or less never replaces anything.
			if((r.nextInt(100)+1 < Main.freq)){
				// The natural spawn is cancelled before any check, so every later fallback path
				// must spawn the original type itself or the mob is lost.
				ev.setCancelled(true);
			}else{
				return;
			}
			break;
		default:
			return;
		}
		
		Location wh = ev.getLocation();
		String mob = selectMob(wh);
		if(mob==null||mob.equals("frequency")){wh.getWorld().spawnEntity(wh, ev.getEntityType());return;}
		// GRPAMOUNT must be at least 1, because nextInt(amount) below throws for zero or negative
		// bounds.
		int amount = (int)Main.readConfig.get(mob).get("GRPAMOUNT");
		List<Biome> b = (List<Biome>) Main.readConfig.get(mob).get("BIOME");
		World w = (World) Main.readConfig.get(mob).get("WORLD");
		ProtectedRegion rg = (ProtectedRegion) Main.readConfig.get(mob).get("REGION");
		//Guard Clauses
		if(w!=null){
			if(!ev.getLocation().getWorld().equals(w)){
				wh.getWorld().spawnEntity(wh, ev.getEntityType());
				return;
			}
		}
		if(rg!=null){
			// The region restriction is enforced only when WorldGuard is loaded and the mob also
			// has a WORLD set; otherwise REGION is ignored.
			if(Main.isWorldGuardLoaded() && w!=null){
				RegionManager worldDependRegionManager = Main.getWorldGuard().getRegionManager(w);
				//Grab a set of applicable regions at a certain location
				ApplicableRegionSet set = worldDependRegionManager.getApplicableRegions(wh);
				//Loop through all applicable regions and check if one matches the required region
				boolean regionMatches = false;
				for(Iterator<ProtectedRegion> it = set.iterator(); it.hasNext();){
						ProtectedRegion reg = it.next();
						if(reg.equals(rg)){
							regionMatches = true;
						}
				}
				//Region did not match, fail test.
				if(regionMatches == false){
					wh.getWorld().spawnEntity(wh, ev.getEntityType());
					return;
				}
			}
		}
		if(b!=null){
			// An empty biome list is treated like no list, allowing any biome.
			if(!b.isEmpty()){
				if(!b.contains(wh.getBlock().getBiome())){
					wh.getWorld().spawnEntity(wh, ev.getEntityType());
					return;
				}
			}
		}
		//Spawn
		int groupSize = r.nextInt(amount)+1;
		// For example, GRPAMOUNT 3 gives a group of 1 to 3 mobs.
		for(int x = groupSize;x>0;x--){
			try {
				// Each member gets its own random spot. A CountedError is logged and the loop goes
				// on with the next member.
				Main.spawnCmob(this.toRand(wh),mob);
			} catch (CountedError e) {
				System.out.println("An exception occured during spawning of " +mob+"!");
				System.out.println("Error Code: "+e.getErrorCode());
			}
		}
	}
	private String selectMob(Location where){
		// "frequency" means there is nothing to spawn; handle then spawns the original type.
		if(Main.readConfig.keySet().size() == 0){return "frequency";}
		Biome b = where.getBlock().getBiome();
		World world = where.getWorld();
		List<String> possibleMobs;
		if(Main.isWorldGuardLoaded()){
			RegionManager worldDependRegionManager = Main.getWorldGuard().getRegionManager(world);
			//Grab a set of applicable regions at a certain location
			ApplicableRegionSet set = worldDependRegionManager.getApplicableRegions(where);
			// Only one region feeds the region list: the highest priority wins. On a tie a coin
			// flip decides, so among three or more tied regions the later ones are favoured.
			ProtectedRegion highestPriority = null;
			for(ProtectedRegion rg:set){
				if(highestPriority == null){
					highestPriority = rg;
				}else if(rg.getPriority()>highestPriority.getPriority()){
					highestPriority = rg;
				}else if (rg.getPriority() == highestPriority.getPriority()){
					//Make random
					if(r.nextBoolean()){
						highestPriority = rg;
					}
				}
			}
			// Each list starts from mobs not restricted by that criterion and adds those tied to
			// this exact world, biome or region.
			final List<String> worldPossible = new ArrayList<String>(Main.worldIndependent);
			final List<String> biomePossible = new ArrayList<String>(Main.biomeIndependent);
			final List<String> regionPossible = new ArrayList<String>(Main.regionIndependent);
			Map<Object,List<String>> worldData = Main.preloadedSpawnSettings.get("SPWORLD");
			Map<Object,List<String>> biomeData = Main.preloadedSpawnSettings.get("SPBIOME");
			Map<Object,List<String>> regionData = Main.preloadedSpawnSettings.get("SPREGION");
			if(worldData!=null)
			{
				List<String> w = worldData.get(world);
				if(w!=null){
					if(!w.isEmpty()){
						worldPossible.addAll(w);
					}
				}
			}
			if(biomeData!=null){
				List<String> bo = biomeData.get(b);
				if(bo!=null){
					if(!bo.isEmpty()){
						biomePossible.addAll(bo);
					}
				}
			}
			if(regionData!=null&&highestPriority!=null){
				List<String> rg = regionData.get(highestPriority);
				if(rg!=null){
					if(!rg.isEmpty()){
						regionPossible.addAll(rg);
					}
				}
			}
			// A mob survives only if it appears in every list, i.e. it matches world, biome and
			// region at once.
			possibleMobs = this.compare(new ArrayList<List<String>>(){
				private static final long serialVersionUID = 1L;
			{
				add(worldPossible);
				add(biomePossible);
				add(regionPossible);
			}});
		}else{
			final List<String> worldPossible = new ArrayList<String>(Main.worldIndependent);
			final List<String> biomePossible = new ArrayList<String>(Main.biomeIndependent);
			Map<Object,List<String>> worldData = Main.preloadedSpawnSettings.get("SPWORLD");
			Map<Object,List<String>> biomeData = Main.preloadedSpawnSettings.get("SPBIOME");
			if(worldData!=null)
			{
				List<String> w = worldData.get(world);
				if(w!=null){
					if(!w.isEmpty()){
						worldPossible.addAll(w);
					}
				}
			}
			if(biomeData!=null){
				List<String> bo = biomeData.get(b);
				if(bo!=null){
					if(!bo.isEmpty()){
						biomePossible.addAll(bo);
					}
				}
			}
			possibleMobs = this.compare(new ArrayList<List<String>>(){
				private static final long serialVersionUID = 1L;
			{
				add(worldPossible);
				add(biomePossible);
			}});
		}
		if(possibleMobs.size()==0){return "frequency";}
		HashMap<String,Double> mobs = new HashMap<String,Double>();
		for(String s:possibleMobs){
			// SPAWNRATE is read as a float and widened to double to serve as the selection weight.
			mobs.put(s, (double)((float)Main.readConfig.get(s).get("SPAWNRATE")));
		}
		return this.getWeightedRandomMob(mobs);
	}
	/**
	 * Returns the entries of the first list that occur in all lists, in its order and keeping its
	 * duplicates. A single list is returned as is, and a null or empty argument yields a new empty
	 * list.
	 */
	private <E> List<E> compare(ArrayList<List<E>> arrayList){
		List<E> returnable = new ArrayList<E>();
		if((arrayList!=null)&&(!arrayList.isEmpty())){
			if(arrayList.size()==1){
				return arrayList.get(0);
			}else{
				for(E entry:arrayList.get(0)){
					boolean inAllLists = true;
					for(List<E> l :arrayList){
						if(!l.contains(entry)){
							inAllLists = false;
						}
					}
					if(inAllLists){
						returnable.add(entry);
					}
				}
			}
		}
		return returnable;
	}
	private String getWeightedRandomMob(Map<String, Double> weights) {
		String result = null;
		double bestValue = Double.MAX_VALUE;
		for (String key : weights.keySet()) {
			// Each key draws an exponential value with rate equal to its weight, and the smallest
			// draw wins. Weights 1 and 3 thus give a 25% and 75% chance.
			double value = -Math.log(r.nextDouble()) / weights.get(key);
			// A weight of 0 gives an infinite value that never beats MAX_VALUE, so such a key is
			// never chosen; with only such keys null is returned, and handle keeps the original type.
			if (value < bestValue) {
				bestValue = value;
				result = key;
			}
		}
		return result;
	}
	private Location toRand(Location wh){
		// Each axis is shifted by 0 to 4 blocks, always in the positive direction.
		Location nw = wh.clone().add(r.nextInt(5), r.nextInt(5), r.nextInt(5));
		Location newL = this.iterateDown(nw.clone());
		// If the spot already has a non-air block directly below, iterateDown returns it
		// unchanged. For example, air at y 64 over stone at 63 then makes iterateUp return y 65
		// when that block is air.
		if(newL.equals(nw)){
			newL = this.iterateUp(nw);
		}
		return newL;
	}
	private Location iterateUp(Location nw) {
		// Location.add changes the object in place, so nw and last stay the same object. The
		// result is the first air block within 15 steps up, or 15 blocks higher if none is found.
		Location last = nw;
		for(int x=0;x<15;x++){
			nw = nw.add(0D, 1D, 0D);
			if(nw.getBlock().getType().equals(Material.AIR)){
				return nw;
			}
			last = nw;
		}
		return last;
	}
	private Location iterateDown (Location nw){
		// Since subtract also works in place, finding a non-air block k steps down and then adding
		// 1 leaves the spot just above it. If 15 steps find none, the spot ends 15 blocks lower.
		Location last = nw;
		for(int x=0;x<15;x++){
			nw = nw.subtract(0D, 1D, 0D);
			if(!nw.getBlock().getType().equals(Material.AIR)){
				return last.add(0D, 1D, 0D);
			}
			last = nw;
		}
		return last;
	}
}
