/*
 * Groups the list, create, destroy, reload and backup subcommands under the "admin" top command,
 * which requires the ADMIN permission. Routing to the subcommands is done by TopCommand using the
 * list filled here.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.interfaces.TopCommand;
import nl.misatro.mcclp.settings.CommandPermission;

public class LandProtectionAdminCommand extends TopCommand
{
	@Override
	protected void createSubCommands(List<BaseCommand> commands)
	{
		// Each subcommand is built once here and added to the list that TopCommand keeps.
		commands.add(new LandProtectionAdminListCommand());
		commands.add(new LandProtectionAdminCreateCommand());
		commands.add(new LandProtectionAdminDestroyCommand());
		commands.add(new LandProtectionAdminReloadCommand());
		commands.add(new LandProtectionAdminBackupCommand());
	}

	@Override
	public String getBukkitPermission()
	{
		return CommandPermission.ADMIN.getName();
	}

	@Override
	public String getCommandName()
	{
		return "admin";
	}

	@Override
	public String getCommandDescription()
	{
		return "Top command for all admin commands";
	}
}
