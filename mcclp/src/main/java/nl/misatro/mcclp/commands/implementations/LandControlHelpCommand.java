/*
 * Implements the "help" sub-command: it reads an optional page number, defaulting to 1, and sends
 * admin help to operators or holders of the admin permission, and user help to everyone else.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.ParameterType;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.messages.PluginHelp;
import nl.misatro.mcclp.settings.CommandPermission;

import org.bukkit.command.CommandSender;

public class LandControlHelpCommand extends BaseCommand
{
    @Override
    protected void createSubCommands(List<BaseCommand> commands)
    {
    }

    @Override
    protected void createParameters(List<Parameter> parameters)
    {
        // The page argument is read below only when isOptionalUsed reports it.
        parameters.add(new Parameter.Builder("page", ParameterType.Integer, true).build());
    }

    @Override
    public String getBukkitPermission()
    {
        return CommandPermission.USER.getName();
    }

    @Override
    public String getCommandName()
    {
        return "help";
    }

    @Override
    public String getCommandDescription()
    {
        return "Lists all commands available";
    }

    @Override
    public boolean isPlayerOnlyCommand()
    {
        return false;
    }

    @Override
    protected void onExecute(final CommandSender sender, final PlayerData playerData, final Parameters parameters)
    {
        // Without a page argument the first page is shown; a given value is passed on without
        // range checks.
        int page = 1;
        if (parameters.isOptionalUsed("page")) {
            page = parameters.getInteger("page");
        }
        // Operator status alone is enough for admin help, even without the admin permission node.
        if (sender.isOp() || sender.hasPermission(CommandPermission.ADMIN.getName())) {
            PluginHelp.sendAdminHelp(sender, page);
        }
        else {
            PluginHelp.sendUserHelp(sender, page);
        }
    }
}
