/*
 * Removes whichever field covers the admin's current location. Apart from the ADMIN permission, no
 * owner or property check is made. The field is found with
 * LandControlHandler.getLandControlFieldAtLocation, and the sender is told either that none was
 * found or that removal succeeded.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.LandProtection;
import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.datamodelhandlers.LandControlHandler;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.settings.CommandPermission;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LandProtectionAdminDestroyCommand extends BaseCommand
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
		return "destroy";
	}

	@Override
	public String getCommandDescription()
	{
		return "Destroy the field you are in";
	}

	@Override
	public String getBukkitPermission()
	{
		return CommandPermission.ADMIN.getName();
	}

	@Override
	public boolean isPlayerOnlyCommand()
	{
		return true;
	}

	@Override
	protected void onExecute(CommandSender commandSender, PlayerData playerData, Parameters parameters)
	{
		// This check guards the cast; a sender that is not a player gets no message from this
		// method.
		if (commandSender instanceof Player)
		{
			Player player = (Player) commandSender;
			Location location = player.getLocation();

			LandControlHandler landControlHandler = new LandControlHandler();
			// Unlike the remove command, there is no radius search here. A null result means no
			// field covers this exact location.
			LandProtectionField landControlField = landControlHandler.getLandControlFieldAtLocation(location);

			if (landControlField == null)
			{
				Messages.sendNoLandControlFieldFound(commandSender);
			}
			else
			{
				// No result from the removal is checked, so the success message follows
				// unconditionally.
				LandProtection.removeLandControlField(landControlField);
				Messages.sendSuccessfullyRemovedLandProtectionField(commandSender);
			}
		}
	}
}
