/*
 * Implements the "changeowner" sub-command, which hands a field to another player. The sender must
 * stand in a field whose properties they may modify. The named player must be found by name and
 * stand inside that same field, and only then does the field record the new owner's UUID and name.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.ParameterType;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.datamodelhandlers.LandControlHandler;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.settings.CommandPermission;
import nl.misatro.mcclp.utils.Util;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LandControlChangeOwnerCommand extends BaseCommand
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
        return "changeowner";
    }

    @Override
    public String getCommandDescription()
    {
        return "Change the owner of a field";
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
        // The cast relies on the sender being a player, as isPlayerOnlyCommand declares.
        final Player player = (Player) commandSender;
        Location location = player.getLocation();
        String newOwnerName = parameters.getString("playerName");

        final LandControlHandler landControlHandler = new LandControlHandler();
        // The same handler instance is reused below to test the new owner's position against this
        // field.
        final LandProtectionField landControlField = landControlHandler.getLandControlFieldAtLocation(location);

        if (landControlField == null) {
            Messages.sendNoLandControlFieldFound(player);
            return;

        }

        // Rights are checked for the sender only; the new owner needs no rights on the field.
        if (!landControlField.isPlayerAllowedToModifyProperties(player)) {
            Messages.sendNoAccessToFieldProperties(player, landControlField.getFieldSettings().getFieldName());
            return;
        }

        final Player newOwner = Util.getPlayerFromName(newOwnerName);
        final String fieldName = landControlField.getFieldSettings().getFieldName();

        // A player who cannot be found by name gets the same reply as one standing outside the
        // field, so the sender is told to have the new owner stand in the field.
        if (newOwner == null) {
            Messages.sendTheNewOwnerNeedsToStandInThisLandControlFieldWhileYouTransferOwnership(commandSender, fieldName);
        }
        else {
            // The new owner must be inside this exact field, not just any field, before ownership
            // moves.
            if (!landControlHandler.isLocationInLandControlField(newOwner.getLocation(), landControlField)) {
                Messages.sendTheNewOwnerNeedsToStandInThisLandControlFieldWhileYouTransferOwnership(commandSender, fieldName);
            }
            else {
                // Ownership is replaced in one call with both UUID and display name, and only the
                // sender is sent a confirmation.
                landControlField.setNewOwner(newOwner.getUniqueId(), newOwner.getName());
                Messages.sendPlayerIsNowTheNewOwnerOfThisLandControlField(commandSender, newOwner, fieldName);
            }
        }
    }
}
