/*
 * Implements the "info" sub-command: it finds the field at the player's location and, if the
 * player may modify that field's properties, sends all of its information to them.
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

public class LandControlInfoCommand extends BaseCommand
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
        return "info";
    }

    @Override
    public String getCommandDescription()
    {
        return "Lists all information of a field";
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

        final LandControlHandler landControlHandler = new LandControlHandler();
        final LandProtectionField landControlField = landControlHandler.getLandControlFieldAtLocation(location);

        // A null field means the player stands outside every field, so only the not-found message
        // is sent.
        if (landControlField == null) {
            Messages.sendNoLandControlFieldFound(player);
            return;
        }

        // Reading field info is gated by the same property-modification right as changing it, so
        // other players see only a refusal naming the field.
        if (!landControlField.isPlayerAllowedToModifyProperties(player)) {
            Messages.sendNoAccessToFieldProperties(player, landControlField.getFieldSettings().getFieldName());
            return;
        }

        Messages.sendFieldInfo(commandSender, landControlField);
    }
}
