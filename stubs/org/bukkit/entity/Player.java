// Stand-in of a Bukkit player: location, op, granted permissions, and the messages it was sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final Location location;
	private final boolean op;
	public final Set<String> permissions = new HashSet<String>();
	public final List<String> messages = new ArrayList<String>();

	public Player(Location location, boolean op) {
		this.location = location;
		this.op = op;
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * Only exact granted strings count; Bukkit would also grant undeclared permissions to ops.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
	}
}
