package emp.HellFire.Cmobs.ConfigCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles "/cconfig". A player's "/cconfig add ..." goes to ConfigCommandAdd; anything else
 * shows the usage.
 */
public class ConfigCommand implements CommandExecutor {
	public static final String PREFIX = ChatColor.GRAY + "[CConfig] ";

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player && args.length > 0 && args[0].equalsIgnoreCase("add")) {
			ConfigCommandAdd.onCommand((Player) sender, args);
			return true;
		}
		return false;
	}
}
