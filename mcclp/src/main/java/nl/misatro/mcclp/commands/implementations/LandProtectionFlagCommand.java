/*
 * Groups the flag subcommands under "flag" with the USER permission; at present the only child is
 * the explosions group.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.interfaces.TopCommand;
import nl.misatro.mcclp.settings.CommandPermission;

public class LandProtectionFlagCommand extends TopCommand
{
	@Override
	protected void createSubCommands(List<BaseCommand> commands)
	{
		commands.add(new LandProtectionFlagExplosionsCommand());
	}

	@Override
	public String getBukkitPermission()
	{
		return CommandPermission.USER.getName();
	}

	@Override
	public String getCommandName()
	{
		return "flag";
	}

	@Override
	public String getCommandDescription()
	{
		return "Top command for all flag commands";
	}
}
