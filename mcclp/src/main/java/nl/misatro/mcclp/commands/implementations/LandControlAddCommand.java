/*
 * Implements the "add" sub-command, which grants a player or a clan access to the field the sender
 * stands in. It gathers fields within the configured cut-off radius, picks the first whose area
 * contains the sender, checks the sender's right to change its properties, and then adds either a
 * clan (argument prefixed "c:") or an online player found by name.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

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

public class LandControlAddCommand extends BaseCommand
{
    @Override
    protected void createSubCommands(List<BaseCommand> baseCommands)
    {
    }

    @Override
    protected void createParameters(List<Parameter> parameters)
    {
        // The single string argument holds either a player name or a clan name written as
        // "c:<clan>".
        parameters.add(new Parameter.Builder("playerName", ParameterType.String, false).build());
    }

    @Override
    public String getCommandName()
    {
        return "add";
    }

    @Override
    public String getCommandDescription()
    {
        return "Give a player or clan access to a field";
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
        // This guard only lets Player senders through; any other sender gets no reply at all.
        if (commandSender instanceof Player) {
            final Player player = (Player) commandSender;
            Location location = player.getLocation();
            final String nameToBeAdded = parameters.getString("playerName");
            // The radius lookup only narrows the candidates; containment is tested per field
            // below, so a field inside the radius but not covering the location is skipped.
            final List<LandProtectionField> fields = LandProtection.getLandControlFieldsWithinRadius(location, Configuration.cutOffDistance);

            for (final LandProtectionField field : fields) {
                final LandControlHandler landControlHandler = new LandControlHandler();
                // A new handler is created for each candidate; it is used here only to test
                // containment.
                final boolean isLocationInLandControlField = landControlHandler.isLocationInLandControlField(location, field);
                if (isLocationInLandControlField) {
                    final boolean isAllowedToEditProperties = field.isPlayerAllowedToModifyProperties(player);
                    final String fieldName = field.getFieldSettings().getFieldName();

                    if (isAllowedToEditProperties) {
                        // For example "c:Knights" becomes the clan name "Knights"; replaceFirst
                        // takes a regular expression, but "c:" contains no special characters, so
                        // the prefix is removed literally.
                        if (nameToBeAdded.startsWith("c:")) {
                            handleAddClan(field, fieldName, nameToBeAdded.replaceFirst("c:", ""), commandSender);
                        }
                        else {
                            // A null result means no player with that name was found, which is
                            // reported by name to the sender.
                            final Player playerToBeAdded = Util.getPlayerFromName(nameToBeAdded);
                            if (playerToBeAdded != null) {
                                handleAddPlayer(field, fieldName, playerToBeAdded, commandSender);
                            }
                            else {
                                Messages.sendCannotFindPlayer(commandSender, nameToBeAdded);
                            }
                        }
                    }
                    else {
                        Messages.sendNoAccessToFieldProperties(commandSender, fieldName);
                    }
                    // Stops after the first field that contains the location, whether access was
                    // granted, refused or the name was not found, so overlapping fields further in
                    // the list are never considered.
                    return;
                }
            }

            // Reached only when no field within the radius contains the sender's location,
            // including when the radius lookup returns no fields.
            Messages.sendNoLandControlFieldFound(commandSender);
        }
    }

    /**
     * Adds the player to the field's allowed list by UUID, storing the name too. A player already
     * on the list is reported and left unchanged. On success both the sender and the added player
     * are told, and the added player also receives the field's location.
     */
    private void handleAddPlayer(LandProtectionField field, String fieldName, Player playerToBeAdded, CommandSender commandSender)
    {
        final boolean isAlreadyOnTheList = field.containsAllowedPlayer(playerToBeAdded.getUniqueId());
        if (isAlreadyOnTheList) {
            Messages.sendPlayerAlreadyHasAccessToField(commandSender, fieldName, playerToBeAdded.getName());
        }
        else {
            field.addAllowedPlayer(playerToBeAdded.getUniqueId(), playerToBeAdded.getName());
            Messages.sendAddedPlayerOrClanAccessToField(commandSender, fieldName, playerToBeAdded.getName());
            Messages.sendYouHaveBeenGivenAccessToTheFieldAtLocation(playerToBeAdded, fieldName, field.getLocation());
        }
    }

    /**
     * Clans are matched and stored by name alone. Unlike handleAddPlayer, only the sender is
     * notified, since there is no single player to inform.
     */
    private void handleAddClan(LandProtectionField field, String fieldName, String nameToBeAdded, CommandSender commandSender)
    {
        final boolean isAlreadyOnTheList = field.containsAllowedClan(nameToBeAdded);
        if (isAlreadyOnTheList) {
            Messages.sendClanAlreadyHasAccessToField(commandSender, fieldName, nameToBeAdded);
        }
        else {
            field.addAllowedClan(nameToBeAdded);
            Messages.sendAddedPlayerOrClanAccessToField(commandSender, fieldName, nameToBeAdded);
        }
    }
}
