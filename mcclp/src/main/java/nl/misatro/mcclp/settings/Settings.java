/*
 * Holds the colored plugin name used in help headers and the base command word used in paging
 * hints.
 */
package nl.misatro.mcclp.settings;

import org.bukkit.ChatColor;

public class Settings {
	public static String PROJECT_NAME_FORMATTED = ChatColor.DARK_GREEN + "MC" +
			ChatColor.GREEN + "Clans" +
			ChatColor.DARK_GREEN + " Land Protection" +
			ChatColor.RESET;
	public static String BASE_COMMAND_IDENTIFIER = "field";
}
