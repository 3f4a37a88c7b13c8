/*
 * Defines the top-level "field" command, whose sub-commands are created in createSubCommands.
 * Invoked on its own, it only sends a warning that points to the full command list.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.interfaces.TopCommand;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.settings.CommandPermission;

import org.bukkit.command.CommandSender;

public class LandControlCommand extends TopCommand
{
    /**
     * Every sub-command reachable under "field" must be added here; a class not in this list
     * cannot be dispatched and is not part of the tree that PluginHelp is built from.
     */
    @Override
    protected void createSubCommands(List<BaseCommand> commands)
    {
        commands.add(new LandControlHelpCommand());
        commands.add(new LandProtectionPageCommand());
        commands.add(new LandControlOnCommand());
        commands.add(new LandControlOffCommand());
        commands.add(new LandControlFieldsCommand());
        commands.add(new LandControlMeCommand());
        commands.add(new LandControlInfoCommand());
        commands.add(new LandControlAddCommand());
        commands.add(new LandControlRemoveCommand());
        commands.add(new LandControlAccessCommand());
        commands.add(new LandProtectionFlagCommand());
        commands.add(new LandControlChangeOwnerCommand());
        commands.add(new LandProtectionAdminCommand());
    }

    @Override
    public String getBukkitPermission()
    {
        return CommandPermission.USER.getName();
    }

    @Override
    public String getCommandName()
    {
        // This name matches the label McclpCommandExecutor checks and is the text it sets as the
        // full command before dispatch.
        return "field";
    }

    @Override
    public String getCommandDescription()
    {
        return "Top command for MCClans Land Protection";
    }

    /**
     * Sends a warning using the FOR_ALL_COMMANDS_TYPE message instead of doing any field work.
     */
    @Override
    protected void onExecute(CommandSender commandSender, PlayerData playerData, Parameters parameters)
    {
        Messages.sendWarningMessage(commandSender, Messages.FOR_ALL_COMMANDS_TYPE);
    }
}
