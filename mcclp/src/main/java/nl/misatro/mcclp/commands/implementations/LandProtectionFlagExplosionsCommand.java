/*
 * Forms the "explosions" level under "flag" and holds only the toggle subcommand, which gives the
 * path flag explosions toggle.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.interfaces.TopCommand;
import nl.misatro.mcclp.settings.CommandPermission;

public class LandProtectionFlagExplosionsCommand extends TopCommand
{
	@Override
	protected void createSubCommands(List<BaseCommand> subCommands)
	{
		subCommands.add(new LandProtectionFlagExplosionsToggleCommand());
	}

	@Override
	public String getBukkitPermission()
	{
		return CommandPermission.USER.getName();
	}

	@Override
	public String getCommandName()
	{
		return "explosions";
	}

	@Override
	public String getCommandDescription()
	{
		return "Top command for the flag explosions toggle";
	}
}
