/*
 * Implements the paged "list" sub-command, which sends the configured field types for the
 * requested page to any sender, including non-players.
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

public class LandControlFieldsCommand extends PageableCommand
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
        return "list";
    }

    @Override
    public String getCommandDescription()
    {
        return "Lists all available field types";
    }

    @Override
    public String getBukkitPermission()
    {
        return CommandPermission.USER.getName();
    }

    /**
     * Not player-only because the listing needs no location or player object, so non-player
     * senders can use it as well.
     */
    @Override
    public boolean isPlayerOnlyCommand()
    {
        return false;
    }

    @Override
    protected void onExecutePage(CommandSender commandSender, PlayerData playerData, Parameters parameters, int page)
    {
        // The page number from PageableCommand is passed straight through; this method adds no
        // range check of its own.
        Messages.sendAvailableConfiguredFields(commandSender, page);
    }
}
