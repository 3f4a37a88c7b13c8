/*
 * Implements the paged "access" sub-command. It finds the land control field at the player's
 * current location, checks that the player may modify that field's properties, and sends that
 * field's access list of players and clans for the requested page.
 */
package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.interfaces.PageableCommand;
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

public class LandControlAccessCommand extends PageableCommand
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
        return "access";
    }

    @Override
    public String getCommandDescription()
    {
        return "Lists all players and clans with access to a field";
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

    /**
     * The page number is supplied by PageableCommand, which calls this method once the sub-command
     * is selected.
     */
    @Override
    protected void onExecutePage(CommandSender commandSender, PlayerData playerData, Parameters parameters, int page)
    {
        // The cast relies on the sender being a player, which isPlayerOnlyCommand declares for
        // this command.
        final Player player = (Player) commandSender;
        Location location = player.getLocation();

        final LandControlHandler landControlHandler = new LandControlHandler();
        final LandProtectionField landControlField = landControlHandler.getLandControlFieldAtLocation(location);

        // A null result means the player is not standing in any field, so only the not-found
        // message is sent.
        if (landControlField == null) {
            Messages.sendNoLandControlFieldFound(player);
            return;
        }

        // Viewing the access list needs the same right as changing field properties, so other
        // players get the field's name in a refusal instead.
        if (!landControlField.isPlayerAllowedToModifyProperties(player)) {
            Messages.sendNoAccessToFieldProperties(player, landControlField.getFieldSettings().getFieldName());
            return;
        }

        Messages.sendAccessList(commandSender, landControlField, page);
    }
}
