/*
 * Implements the paged "me" sub-command, which sends the invoking player the requested page of the
 * fields they own.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.interfaces.PageableCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.settings.CommandPermission;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LandControlMeCommand extends PageableCommand
{
    @Override
    protected void createSubCommands(List<BaseCommand> baseCommands)
    {
    }

    @Override
    protected void createParameters(List<Parameter> parameters)
    {
    }

    @Override
    public String getCommandName()
    {
        return "me";
    }

    @Override
    public String getCommandDescription()
    {
        return "Lists all your fields";
    }

    @Override
    public String getBukkitPermission()
    {
        return CommandPermission.USER.getName();
    }

    @Override
    public boolean isPlayerOnlyCommand()
    {
        // Declared player-only because the list is built from the player object itself.
        return true;
    }

    @Override
    protected void onExecutePage(CommandSender commandSender, PlayerData playerData, Parameters parameters, int page)
    {
        // Non-player senders pass this guard silently, so they receive no message at all.
        if (commandSender instanceof Player) {
            final Player player = (Player) commandSender;
            // Only the player and the page are passed on; the PlayerData argument is not used
            // here.
            Messages.sendPlayersOwnedFields(player, page);
        }
    }
}
