package nl.misatro.mcclp.commands.implementations;

import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.ParameterType;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.datamodelhandlers.FieldPlaceAttemptHandler;
import nl.misatro.mcclp.datamodelhandlers.LandControlHandler;
import nl.misatro.mcclp.settings.CommandPermission;
import nl.misatro.mcclp.utils.Util;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Command to create a new land protection field for a player.
 * 
 * <p>The field is placed at the block at your own location, using the type of the block
 * in your hand. The given player becomes the owner of the new field.
 */
public class LandProtectionAdminCreateCommand extends BaseCommand {

	@Override
	protected void createSubCommands(List<BaseCommand> baseCommands) {		
	}

	@Override
	protected void createParameters(List<Parameter> parameters) {
		parameters.add(new Parameter.Builder("playerName", ParameterType.String, false).build());
	}

	@Override
	public String getCommandName() {
		return "create";
	}

	@Override
	public String getCommandDescription() {
		return "Create a new field for this player based on what block you are holding";
	}

	@Override
	public String getBukkitPermission() {
		return CommandPermission.ADMIN.getName();
	}

	@Override
	public boolean isPlayerOnlyCommand() {
		return true;
	}

	@Override
	protected void onExecute(CommandSender commandSender, PlayerData playerData, Parameters parameters) {

		// The cast below needs a Player, so console senders are ignored here even though the
		// command is already marked player-only.
		if(commandSender instanceof Player) {

			// get player instance
			Player player = (Player)commandSender;
			// Captured before the block is changed; the same location is used afterwards to look
			// up the field that was just placed.
			Location location = player.getLocation();
			
			// get playername to add
			String nameToBeAdded = parameters.getString("playerName");
			Player playerToBeAdded = Util.getPlayerFromName(nameToBeAdded);
			
			// An unknown or offline name ends the command silently, before any block is changed.
			if(playerToBeAdded != null) {
			
				// Get block to place a field on
				Block block = player.getLocation().getBlock();
											
				// set the block at the player's location to the type of the block in hand
				block.setType(player.getItemInHand().getType());
										
				// try to place a field at this location including all the checks
				boolean fieldPlaceAttempt = FieldPlaceAttemptHandler.handlePlace(player, block, true);
				
				// Only a successful placement has a field to look up.
				if(fieldPlaceAttempt) {
					// find the placed field
					LandControlHandler landControlHandler = new LandControlHandler();
					LandProtectionField landControlField = landControlHandler.getLandControlFieldAtLocation(location);
					
					// set the new owner of the field
					if(landControlField != null) {
						// Replaces whatever owner the placement recorded, handing the field to the
						// named player.
						landControlField.setNewOwner(playerToBeAdded.getUniqueId(), playerToBeAdded.getName());
					}
				}
			}
		}
	}
}
