/*
 * Lets an admin start a database backup through the DatabaseHandler singleton. It takes no
 * parameters, and since isPlayerOnlyCommand returns false it can also be run from the console.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.database.DatabaseHandler;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.settings.CommandPermission;

import org.bukkit.command.CommandSender;

public class LandProtectionAdminBackupCommand extends BaseCommand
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
	public String getBukkitPermission()
	{
		return CommandPermission.ADMIN.getName();
	}

	@Override
	public String getCommandName()
	{
		return "backup";
	}

	@Override
	public String getCommandDescription()
	{
		return "Backup the database";
	}

	@Override
	public boolean isPlayerOnlyCommand()
	{
		return false;
	}

	@Override
	protected void onExecute(CommandSender sender, PlayerData playerData, Parameters parameters)
	{
		// The notice is sent before backup() is called, so it reports that the backup started, not
		// that it finished. Anything reported afterwards comes from backup() itself.
		Messages.sendBasicMessage(sender, Messages.SYSTEM_BACKUP_INITIATED);
		DatabaseHandler.getInstance().backup();
	}
}
