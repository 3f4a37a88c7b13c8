/*
 * Lets an admin place a field on behalf of another player. It puts the main-hand item's block at
 * the admin's feet and runs the normal placement check through
 * FieldPlaceAttemptHandler.handlePlace. On success, the field at that location is handed to the
 * named player. If the name does not resolve to a player, the command ends without a message.
 */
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
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LandProtectionAdminCreateCommand extends BaseCommand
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
		return "create";
	}

	@Override
	public String getCommandDescription()
	{
		return "Create a new field for this player based on what block you are holding";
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

	/**
	 * Silences the deprecation warnings from Block.setData and ItemStack.getDurability used below.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void onExecute(CommandSender commandSender, PlayerData playerData, Parameters parameters)
	{
		if (commandSender instanceof Player)
		{
			final Player player = (Player) commandSender;
			Location location = player.getLocation();

			String newOwnerName = parameters.getString("playerName");

			// A null result means the name did not resolve, and the whole command is then skipped
			// silently.
			Player newOwner = Util.getPlayerFromName(newOwnerName);

			if (newOwner != null)
			{
				// The block at the admin's position is replaced with the type and data of the
				// main-hand item, so the held item chooses the field type. This happens before
				// handlePlace runs, and a refused placement puts the old block back.
				final Block block = player.getLocation().getBlock();
				// The snapshot is taken before setType changes the block, so update(true) can
				// restore it if placement is refused. The true argument forces the restore even
				// though the block type has changed.
				final BlockState previousState = block.getState();
				block.setType(player.getInventory().getItemInMainHand().getType());
				// The durability is narrowed to a byte, so values above 127 wrap. For example, 300
				// becomes 44.
				block.setData((byte) player.getInventory().getItemInMainHand().getDurability());
				boolean fieldPlaceAttempt = FieldPlaceAttemptHandler.handlePlace(player, block, true);

				if (fieldPlaceAttempt)
				{
					LandControlHandler landControlHandler = new LandControlHandler();
					// location was captured before the block was changed, but it names the same
					// position, so this finds the field just placed. The null check covers a
					// successful place that leaves no field at this spot.
					final LandProtectionField landControlField = landControlHandler.getLandControlFieldAtLocation(location);

					if (landControlField != null)
					{
						// Ownership is reassigned only after handlePlace accepted the placement,
						// using the named player's UUID and name.
						landControlField.setNewOwner(newOwner.getUniqueId(), newOwner.getName());
					}
				}
				else
				{
					// Only a refused placement restores the previous block. A refused attempt
					// sends no message from this method.
					previousState.update(true);
				}
			}
		}
	}
}
