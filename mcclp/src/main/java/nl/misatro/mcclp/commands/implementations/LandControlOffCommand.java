/*
 * Implements the "off" sub-command: it clears the sender's field place/remove flag in their
 * PlayerData and confirms the change.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.settings.CommandPermission;

import org.bukkit.command.CommandSender;

public class LandControlOffCommand extends BaseCommand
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
        return "off";
    }

    @Override
    public String getCommandDescription()
    {
        return "Deactivate field place/remove mode";
    }

    @Override
    public String getBukkitPermission()
    {
        return CommandPermission.USER.getName();
    }

    @Override
    public boolean isPlayerOnlyCommand()
    {
        return true;
    }

    @Override
    protected void onExecute(CommandSender commandSender, PlayerData playerData, Parameters parameters)
    {
        // Writes to the PlayerData that McclpCommandExecutor looked up or created for the sender's
        // UUID, so the flag stays tied to that player.
        playerData.setFieldPlaceState(false);
        Messages.sendLandControlOffMessage(commandSender);
    }
}
