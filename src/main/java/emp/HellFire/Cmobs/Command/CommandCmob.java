/*
 * Holds the gray "[Cmobs] " prefix that the plug-in's chat messages begin with.
 */
package emp.HellFire.Cmobs.Command;

import org.bukkit.ChatColor;

public class CommandCmob {
	public static final String PREFIX = ChatColor.GRAY + "[Cmobs] ";
}
