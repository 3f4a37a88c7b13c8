/*
 * Revokes one player's or clan's access to the land control field the sender is standing in.
 * onExecute collects the fields within Configuration.cutOffDistance of the player's location and
 * keeps the first one whose area contains that location. It then checks that the sender may modify
 * that field's properties. A "c:" prefix on the argument sends the name to the clan handler; any
 * other name is resolved to a Player and sent to the player handler. Both handlers test membership
 * before removing, so the sender gets a different message when there was nothing to remove.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;
import java.util.UUID;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.ParameterType;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.datamodel.LandProtection;
import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.datamodelhandlers.LandControlHandler;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.settings.CommandPermission;
import nl.misatro.mcclp.utils.Util;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LandControlRemoveCommand extends BaseCommand
{
	@Override
	protected void createSubCommands(List<BaseCommand> baseCommands)
	{
	}

	@Override
	protected void createParameters(List<Parameter> parameters)
	{
		parameters.add(new Parameter.Builder("playerName", ParameterType.String, false).build());
	}

	@Override
	public String getCommandName()
	{
		return "remove";
	}

	@Override
	public String getCommandDescription()
	{
		return "Remove a player's or clan's access to a field";
	}

	@Override
	public String getBukkitPermission()
	{
		return CommandPermission.USER.getName();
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
			final Player player = (Player) commandSender;
			Location location = player.getLocation();

			String nameToBeRemoved = parameters.getString("playerName");

			// Only fields inside the cut-off distance are tested, so a field whose area holds the
			// player but which is not returned by this radius search is never found.
			List<LandProtectionField> fields = LandProtection.getLandControlFieldsWithinRadius(location, Configuration.cutOffDistance);
			LandProtectionField field = null;
			boolean isLocationInLandControlField = false;

			// After the loop, field holds the last field tested even when none matched, so the
			// boolean flag decides below, not a null check. An empty list leaves field null and
			// the flag false.
			for (LandProtectionField currentField : fields)
			{
				field = currentField;
				LandControlHandler landControlHandler = new LandControlHandler();
				isLocationInLandControlField = landControlHandler.isLocationInLandControlField(location, field);

				if (isLocationInLandControlField)
				{
					break;
				}
			}

			if (!isLocationInLandControlField)
			{
				Messages.sendNoLandControlFieldFound(commandSender);

				return;
			}

			// field cannot be null here, because the flag only becomes true after a field matched.
			boolean allowedToEditProperties = field.isPlayerAllowedToModifyProperties(player);

			String fieldName = field.getFieldSettings().getFieldName();

			if (allowedToEditProperties)
			{
				// The prefix is stripped once: "c:Builders" gives clan "Builders", and "c:c:x"
				// gives "c:x". replaceFirst takes a regex, but "c:" has no special characters, and
				// since the string starts with it the prefix is the occurrence removed.
				if (nameToBeRemoved.startsWith("c:"))
				{
					handleRemoveClan(field, fieldName, nameToBeRemoved.replaceFirst("c:", ""), commandSender);
				}
				else
				{
					// A name that Util.getPlayerFromName cannot resolve ends the command with a
					// cannot-find message and no change.
					Player playerToBeRemoved = Util.getPlayerFromName(nameToBeRemoved);
					if (playerToBeRemoved != null)
					{
						// Player access is keyed by UUID. The resolved player name is used only in
						// the message text.
						handleRemovePlayer(field, fieldName, playerToBeRemoved.getUniqueId(), playerToBeRemoved.getName(), commandSender);
					}
					else
					{
						Messages.sendCannotFindPlayer(commandSender, nameToBeRemoved);
					}
				}
			}
			else
			{
				Messages.sendNoAccessToFieldProperties(commandSender, fieldName);
			}
		}
	}

	/**
	 * Clans are matched by the name string exactly as given after the prefix. On a match the clan
	 * is removed and the sender is told; otherwise the sender learns the clan already had no
	 * access.
	 */
	private void handleRemoveClan(LandProtectionField field, String fieldName, String nameToBeRemoved, CommandSender commandSender)
	{
		if (field.containsAllowedClan(nameToBeRemoved))
		{
			field.removeAllowedClan(nameToBeRemoved);
			Messages.sendRemovedPlayerOrClanAccessToField(commandSender, fieldName, nameToBeRemoved);
		}
		else
		{
			Messages.sendClanAlreadyHasNoAccessToField(commandSender, fieldName, nameToBeRemoved);
		}
	}

	/**
	 * Mirrors handleRemoveClan, but membership and removal use the UUID while nameToBeRemoved only
	 * fills in the message.
	 */
	private void handleRemovePlayer(LandProtectionField field, String fieldName, UUID uuidToBeRemoved, String nameToBeRemoved, CommandSender commandSender)
	{
		if (field.containsAllowedPlayer(uuidToBeRemoved))
		{
			field.removeAllowedPlayer(uuidToBeRemoved);
			Messages.sendRemovedPlayerOrClanAccessToField(commandSender, fieldName, nameToBeRemoved);
		}
		else
		{
			Messages.sendPlayerAlreadyHasNoAccessToField(commandSender, fieldName, nameToBeRemoved);
		}
	}
}
