/*
 * A command that only groups subcommands: it declares no parameters and accepts console senders.
 * When no argument names a subcommand, it prints a red failure header and falls through to the
 * paged run. That run records the call and lists the subcommands as help, choosing the admin or
 * user variant for each page.
 */
package nl.misatro.mcclp.commands.interfaces;

import java.util.List;

import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.messages.PluginHelp;
import nl.misatro.mcclp.settings.CommandPermission;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * This is a simple command that can only have subcommands and has no
 * parameters.
 * 
 */
public abstract class TopCommand extends PageableCommand {

	@Override
	protected void createParameters(List<Parameter> parameters) {

	}

	@Override
	public boolean isPlayerOnlyCommand() {
		return false;
	}

	@Override
	protected void onExecute(CommandSender commandSender, PlayerData player, Parameters parameters) {
		commandSender.sendMessage("");
		commandSender.sendMessage(ChatColor.RED + "Failed to execute command");
		commandSender.sendMessage(ChatColor.RED + "This command has the following subcommands:");

		super.onExecute(commandSender, player, parameters);
	}

	@Override
	protected void onExecutePage(CommandSender commandSender, PlayerData player, Parameters parameters, int page) {
		// Operators and holders of the ADMIN permission get the admin help; everyone else gets the
		// user help.
		if (commandSender.isOp() || commandSender.hasPermission(CommandPermission.ADMIN.getName())) {
			PluginHelp.sendAdminContextSpecificHelp(commandSender, this, page);

		}
		else {
			PluginHelp.sendUserContextSpecificHelp(commandSender, this, page);
		}

	}

}
