/*
 * Flips the explosions flag of the field at the sender's location. onExecute chooses the new value
 * as the opposite of the current one and passes it, together with a field that may be null, to
 * updateExplosionsFlag. That method checks for a missing field and for the sender's right to edit,
 * then writes the flag and reports the result.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.datamodelhandlers.LandControlHandler;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.settings.CommandPermission;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LandProtectionFlagExplosionsToggleCommand extends BaseCommand
{
	@Override
	protected void createSubCommands(List<BaseCommand> commands)
	{
	}

	@Override
	protected void createParameters(List<Parameter> parameters)
	{
	}

	@Override
	public String getBukkitPermission()
	{
		return CommandPermission.USER.getName();
	}

	@Override
	public String getCommandName()
	{
		return "toggle";
	}

	@Override
	public String getCommandDescription()
	{
		return "Allow or prevent explosions in a field";
	}

	@Override
	public boolean isPlayerOnlyCommand()
	{
		return true;
	}

	@Override
	protected void onExecute(CommandSender commandSender, PlayerData playerData, Parameters parameters)
	{
		if (commandSender instanceof Player)
		{
			Player player = (Player) commandSender;
			Location location = player.getLocation();
			LandControlHandler landControlHandler = new LandControlHandler();
			LandProtectionField field = landControlHandler.getLandControlFieldAtLocation(location);

			// A missing field is reported by updateExplosionsFlag
			if (field != null && field.isExplosionsEnabled())
			{
				// The field exists and explosions are on, so the toggle turns them off.
				updateExplosionsFlag(field, false, commandSender);
			}
			else
			{
				// This branch covers both a field with explosions off and a null field; in the
				// null case, true is passed but never used.
				updateExplosionsFlag(field, true, commandSender);
			}
		}
	}

	/**
	 * commandSender is cast to Player without a check, so callers must pass a Player or a
	 * ClassCastException results. field may be null.
	 */
	public void updateExplosionsFlag(LandProtectionField field, boolean enabled, CommandSender commandSender)
	{
		Player player = (Player) commandSender;

		if (field != null)
		{
			// Permission is checked before any write, and both outcome messages name the field.
			boolean allowedToEditProperties = field.isPlayerAllowedToModifyProperties(player);
			String fieldName = field.getFieldSettings().getFieldName();
			if (allowedToEditProperties)
			{
				field.setExplosionsEnabled(enabled);

				Messages.sendFieldPropertyUpdated(commandSender, fieldName);
			}
			else
			{
				Messages.sendNoAccessToFieldProperties(commandSender, fieldName);
			}
		}
		else
		{
			Messages.sendNoLandControlFieldFound(commandSender);
		}
	}

}
