/*
 * Shows admins a page of every placed field. Because the class extends PageableCommand, it
 * implements onExecutePage and receives the page number from that base class instead of parsing it
 * itself. It can run from the console, since isPlayerOnlyCommand returns false.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.interfaces.PageableCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.LandProtection;
import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.settings.CommandPermission;

import org.bukkit.command.CommandSender;

public class LandProtectionAdminListCommand extends PageableCommand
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
		return "Lists all placed fields";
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
	protected void onExecutePage(CommandSender commandSender, PlayerData playerData, Parameters parameters, int page)
	{
		// The full list is fetched on every page request. Choosing the entries for the page, and
		// handling out-of-range pages, is left to Messages.sendAllPlayerFields.
		List<LandProtectionField> fields = LandProtection.getLandControlFields();
		Messages.sendAllPlayerFields(commandSender, fields, page);
	}
}
