/*
 * Lets an admin reload the plugin's settings through Mcclp.getPlugin().reloadSettings() and
 * confirms this to the sender. It can also be run from the console.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.Mcclp;
import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.settings.CommandPermission;

import org.bukkit.command.CommandSender;

public class LandProtectionAdminReloadCommand extends BaseCommand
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
		return "reload";
	}

	@Override
	public String getCommandDescription()
	{
		return "Reload the configuration";
	}

	@Override
	public String getBukkitPermission()
	{
		return CommandPermission.ADMIN.getName();
	}

	@Override
	public boolean isPlayerOnlyCommand()
	{
		return false;
	}

	@Override
	protected void onExecute(CommandSender commandSender, PlayerData playerData, Parameters parameters)
	{
		// The confirmation is sent only after reloadSettings returns, so if the reload throws, the
		// sender receives no confirmation.
		Mcclp.getPlugin().reloadSettings();

		Messages.sendConfigurationReloaded(commandSender);
	}
}
