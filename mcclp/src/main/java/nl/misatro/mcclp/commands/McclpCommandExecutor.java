/*
 * Routes the "field" command to one shared LandControlCommand tree. It first looks up the sender's
 * PlayerData by UUID, creating it when none exists, then passes the sender, that data and the raw
 * arguments to the tree's handle method.
 */
package nl.misatro.mcclp.commands;

import java.util.UUID;

import nl.misatro.mcclp.commands.implementations.LandControlCommand;
import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.datamodel.LandProtection;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.messages.PluginHelp;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class McclpCommandExecutor implements CommandExecutor
{
    /**
     * A single command tree instance serves every invocation, so any per-call state it keeps is
     * overwritten by the next command.
     */
    private BaseCommand baseCommand = new LandControlCommand();


    public McclpCommandExecutor()
    {
        // The help pages are built once from the same tree that handles commands, so they list
        // what can actually be dispatched.
        PluginHelp.initializePluginHelp(baseCommand);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String commandName, String[] args)
    {
        // The third argument is the label the sender typed, so only the exact label "field" is
        // dispatched and any other label does nothing.
        if (commandName.equals("field")) {

            UUID uuid;
            if (commandSender instanceof Player) {
                final Player player = (Player) commandSender;
                uuid = player.getUniqueId();
            }
            else {
                // Non-player senders share a fixed placeholder UUID
                uuid = new UUID(-1, -1);
            }

            PlayerData playerData = LandProtection.getPlayerData(uuid);
            if (playerData == null) {
                playerData = LandProtection.createPlayerData(uuid);
            }

            if (playerData != null) {
                // Resets the full command text to the top command's name before each dispatch,
                // because baseCommand is reused across calls.
                baseCommand.setFullCommand(baseCommand.getCommandName());
                baseCommand.handle(commandSender, playerData, args);
            }
        }
        // Returning true for every label keeps Bukkit from printing the command's usage message.
        return true;
    }
}
