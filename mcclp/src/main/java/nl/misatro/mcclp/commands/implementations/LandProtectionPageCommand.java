/*
 * Re-runs the sender's last pageable command with a new page number. It reads the
 * LastExecutedPageCommand stored in PlayerData and calls handlePage on its pageable command. The
 * stored parameters are passed along, so the original arguments are reused and only the page
 * changes. For example, after "admin list", "page 3" calls handlePage on the list command with
 * page 3.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.interfaces.LastExecutedPageCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.ParameterType;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.settings.CommandPermission;

import org.bukkit.command.CommandSender;

public class LandProtectionPageCommand extends BaseCommand
{
	@Override
	protected void createSubCommands(List<BaseCommand> commands)
	{
	}

	@Override
	protected void createParameters(List<Parameter> parameters)
	{
		parameters.add(new Parameter.Builder("page", ParameterType.Integer, false).build());
	}

	@Override
	public String getBukkitPermission()
	{
		return CommandPermission.USER.getName();
	}

	@Override
	public String getCommandName()
	{
		return "page";
	}

	@Override
	public String getCommandDescription()
	{
		return "Browse the pages of a table";
	}

	@Override
	public boolean isPlayerOnlyCommand()
	{
		return false;
	}

	@Override
	protected void onExecute(CommandSender sender, PlayerData playerData, Parameters parameters)
	{
		int page = parameters.getInteger("page");
		LastExecutedPageCommand lastPageCommand = playerData.getLastPageCommand();

		// Null means nothing has been recorded for this sender yet, so there is no table to page
		// through.
		if (lastPageCommand == null)
		{
			Messages.sendWarningMessage(sender, Messages.NO_TABLE_TO_BROWSE);
		}
		else
		{
			// Checking the page range is left to handlePage on the stored command.
			lastPageCommand.getPageableCommand().handlePage(sender, playerData, lastPageCommand.getParameters(), page);
		}
	}
}
