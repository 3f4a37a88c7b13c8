// Stand-in of the Bukkit 1.12.2 API type org.bukkit.command.CommandExecutor, written for this
// project's stand-in server. Not the real Bukkit software.
package org.bukkit.command;

/** Runs a command; returning false makes the server show the command's usage. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
