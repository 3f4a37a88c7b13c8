/*
 * Splits a command's output into pages. A normal run through onExecute records this command and
 * its parameters on the player and shows page 1, while handlePage renders any page without
 * recording. Subclasses supply only onExecutePage.
 */
package nl.misatro.mcclp.commands.interfaces;

import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.PlayerData;

import org.bukkit.command.CommandSender;

public abstract class PageableCommand extends BaseCommand {

	@Override
	protected void onExecute(CommandSender commandSender, PlayerData player, Parameters parameters) {
		player.setLastPageCommand(this, parameters);

		onExecutePage(commandSender, player, parameters, 1);
	}

	/**
	 * Executes the given page of the command.
	 * 
	 * @param commandSender
	 * @param player
	 * @param parameters
	 * @param page
	 */
	abstract protected void onExecutePage(CommandSender commandSender, PlayerData player, Parameters parameters,
			int page);

	public void handlePage(CommandSender commandSender, PlayerData player, Parameters parameters, int page) {

		onExecutePage(commandSender, player, parameters, page);
	}
}
