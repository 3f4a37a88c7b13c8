/*
 * Builds two static lists of leaf commands, each with its full slash-prefixed name, from a root
 * command tree, and prints them to a command sender in pages of five. initializePluginHelp must
 * run before sendAdminHelp or sendUserHelp, because both lists stay null until then. Calling it
 * again replaces both lists. The admin list holds every leaf, and the user list holds only leaves
 * whose permission is not the admin one. The context-specific methods do not use the stored lists:
 * they page through the direct sub commands of one given command, and the user variant keeps only
 * those with the user permission.
 */
package nl.misatro.mcclp.messages;

import java.util.ArrayList;
import java.util.List;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;
import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.settings.CommandPermission;
import nl.misatro.mcclp.settings.Settings;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Class that:
 *    a) keeps track of all admin and user commands,
 *    b) allows printing all admin and user commands,
 */
public class PluginHelp {
	/**
	 * Every leaf command, admin and non-admin alike, in tree traversal order; sendAdminHelp pages
	 * through it.
	 */
	private static List<HelpCommandWrapper> adminCommands;
	/**
	 * Only leaves whose permission differs from the admin permission name.
	 */
	private static List<HelpCommandWrapper> userCommands;
	/**
	 * Page size shared by all index and page-count helpers, for both help kinds.
	 */
	private static int commandsPerPage = 5;

	/**
	 * Both lists are recreated before the walk, so a repeated call does not duplicate entries.
	 */
	public static void initializePluginHelp(BaseCommand rootCommand) {
		adminCommands = new ArrayList<>();
		userCommands = new ArrayList<>();

		readCommands("/", rootCommand);
	}

	/**
	 * Depth-first walk that appends each command name to the path so far and registers only
	 * leaves, so a command with sub commands never gets its own entry. Example: root a, child b,
	 * leaf c gives /a b c.
	 */
	private static void readCommands(String fullCommandName, BaseCommand baseCommand) {
		// The bare slash only occurs on the root call, so no space goes between it and the root
		// name.
		if (fullCommandName.equals("/")) {
			fullCommandName = fullCommandName + baseCommand.getCommandName();
		} else {
			fullCommandName = fullCommandName + " " + baseCommand.getCommandName();
		}
		
		if (baseCommand.containsSubCommands()) {
			List<BaseCommand> subBaseCommands = baseCommand.getSubCommands();

			for (BaseCommand subBaseCommand : subBaseCommands) {
				readCommands(fullCommandName, subBaseCommand);
			}

			// Returning here keeps the parent command from also being added as an entry.
			return;
		}

		HelpCommandWrapper helpCommandWrapper = new HelpCommandWrapper(fullCommandName, baseCommand);

		// The permission string is compared by value with the admin permission name, and any other
		// value counts as non-admin.
		if (baseCommand.getBukkitPermission().equals(CommandPermission.ADMIN.getName())) {
			adminCommands.add(helpCommandWrapper);
		} else {
			// Non-admin commands are shown on both the admin and the user help pages
			adminCommands.add(helpCommandWrapper);
			userCommands.add(helpCommandWrapper);
		}
	}

	public static void sendAdminHelp(CommandSender commandSender, int page) {
		sendHelp(adminCommands, commandSender, page);
	}

	public static void sendUserHelp(CommandSender commandSender, int page) {
		sendHelp(userCommands, commandSender, page);
	}

	/**
	 * Page is 1-based. The bounds are computed before validation, but subList is only reached for
	 * a valid page, so out-of-range indices are never used. Example with 12 commands: maxPages is
	 * 3, and page 3 covers indices 10 up to 12 exclusive, so two commands are shown.
	 */
	private static void sendHelp(List<HelpCommandWrapper> commands, CommandSender commandSender, int page) {
		int id = page - 1;
		int commandMinIndex = getMinIndexForPage(page);
		int commandMaxIndex = getMaxIndexForPage(page, commands.size());
		int maxPages = getMaxPagesForSize(commands.size());

		if (id < maxPages && id >= 0) {
			commandSender.sendMessage("");
			commandSender.sendMessage(ChatColor.DARK_GRAY + "== " + Settings.PROJECT_NAME_FORMATTED + " Help Page " + ChatColor.GREEN + page + ChatColor.GRAY + "/" + ChatColor.GREEN + maxPages + ChatColor.DARK_GRAY + " ==");

			// The next-page hint is left out on the last page.
			if (page < maxPages) {
				commandSender.sendMessage(ChatColor.GRAY + "Type" + ChatColor.DARK_GREEN + " /field help " + (page + 1) + ChatColor.GRAY + " to read the next page" + ChatColor.RESET);
			}
			
			commandSender.sendMessage("");

			List<HelpCommandWrapper> commandsSubList = commands.subList(commandMinIndex, commandMaxIndex);

			for (HelpCommandWrapper helpCommandWrapper : commandsSubList) {
				String fullCommandName = helpCommandWrapper.getFullCommandName();
				BaseCommand baseCommand = helpCommandWrapper.getBaseCommand();
				String firstMessageLine = "";

				// Only entries from the admin list can get the red tag, since admin commands are
				// never registered in the user list.
				if (baseCommand.getBukkitPermission().equals(CommandPermission.ADMIN.getName())) {
					firstMessageLine = "[" + ChatColor.RED + "Admin" + ChatColor.RESET + "] ";
				}

				firstMessageLine += ChatColor.DARK_GREEN + fullCommandName + ChatColor.RESET;
				List<Parameter> parameters = baseCommand.getParameters();

				for (Parameter parameter : parameters) {
					// Optional parameters are shown in braces and required ones in angle brackets,
					// in the order the command returns them.
					if (parameter.isOptional()) {
						firstMessageLine += ChatColor.GREEN + " {" + parameter.getName() + "}" + ChatColor.RESET;		
					} else {
						firstMessageLine += ChatColor.GREEN + " <" + parameter.getName() + ">" + ChatColor.RESET;
					}
				}

				String secondMessageLine = " " + ChatColor.GRAY + baseCommand.getCommandDescription() + ChatColor.RESET;

				commandSender.sendMessage(firstMessageLine);
				commandSender.sendMessage(secondMessageLine);
			}
		} else {
			// An empty list gives zero pages, so every page number lands here; that case gets its
			// own warning instead of page does not exist.
			if (maxPages == 0) {
				Messages.sendWarningMessage(commandSender, Messages.THIS_COMMAND_HAS_NO_INFORMATION_TO_DISPLAY);
			} else {
				Messages.sendWarningMessage(commandSender, Messages.PAGE_DOES_NOT_EXIST);
			}
		}
	}

	/**
	 * The first index of a page is (page - 1) * commandsPerPage.
	 * 
	 * @return The minimum index for the desired page
	 */
	private static int getMinIndexForPage(int page) {
		return (page * commandsPerPage) - commandsPerPage;
	}

	/**
	 * The end index (exclusive) of a page is page * commandsPerPage,
	 * limited to the size of the original list.
	 * 
	 * @return The maximum index for the desired page
	 */
	private static int getMaxIndexForPage(int page, int size) {
		int commandMaxIndex = page * commandsPerPage;
	
		if (commandMaxIndex > size) {
			commandMaxIndex = size;
		}
		
		return commandMaxIndex;
	}

	/**
	 * The amount of commands divided by commandsPerPage, rounded up.
	 * 
	 * @return The maximum pages for the size
	 */
	private static int getMaxPagesForSize(int amountOfCommands) {
		int pages = amountOfCommands / commandsPerPage;
		
		// If there is a modulo, having basically left-overs (for 6-pages, 7 commands with 1 left over), 
		// an additional page should be added
		if (amountOfCommands % commandsPerPage != 0) {
			pages = pages + 1;
		}
		
		return pages;
	}

	/**
	 * Lists only the direct sub commands of the given command, with no permission filter and no
	 * recursion into deeper levels.
	 */
	public static void sendAdminContextSpecificHelp(CommandSender commandSender, BaseCommand baseCommand, int page) {
		sendContextSpecificHelp(commandSender, baseCommand, baseCommand.getSubCommands(), page);
	}

	public static void sendUserContextSpecificHelp(CommandSender commandSender, BaseCommand baseCommand, int page) {
		List<BaseCommand> subCommands = baseCommand.getSubCommands();
		List<BaseCommand> filteredSubCommands = new ArrayList<>();

		for (BaseCommand subCommand : subCommands) {
			// Only sub commands whose permission equals the user permission name are kept, so any
			// other value is dropped, not only admin.
			if (subCommand.getBukkitPermission().equals(CommandPermission.USER.getName())) {
				filteredSubCommands.add(subCommand);
			}
		}

		sendContextSpecificHelp(commandSender, baseCommand, filteredSubCommands, page);
	}

	/**
	 * Uses the same paging rules as sendHelp, but over the list passed in. Names are built from
	 * the parent's full command plus the sub command name, not from stored paths.
	 */
	private static void sendContextSpecificHelp(CommandSender commandSender, BaseCommand baseCommand, List<BaseCommand> subCommands, int page) {
		int id = page - 1;
		int commandMinIndex = getMinIndexForPage(page);
		int commandMaxIndex = getMaxIndexForPage(page, subCommands.size());
		int maxPages = getMaxPagesForSize(subCommands.size());

		if (id < maxPages && id >= 0) {
			commandSender.sendMessage("");
			commandSender.sendMessage(ChatColor.DARK_GRAY + "== " + ChatColor.DARK_GREEN + "MC" + ChatColor.GREEN + "Clans" + ChatColor.RESET + " Command Help Page " + ChatColor.GREEN + page + ChatColor.GRAY + "/" + ChatColor.GREEN + maxPages + ChatColor.DARK_GRAY + " ==");

			// Unlike sendHelp, this hint gives the whole page range and appears on every page
			// whenever there is more than one page.
			if (maxPages > 1) {
				commandSender.sendMessage(ChatColor.GRAY + "Type /field page <1-" + maxPages + "> to scroll through pages");
			}

			commandSender.sendMessage("");

			List<BaseCommand> commandsSubList = subCommands.subList(commandMinIndex, commandMaxIndex);
			String fullCommandName;

			for (BaseCommand subCommand : commandsSubList) {
				fullCommandName = "/" + baseCommand.getFullCommand() + " " + subCommand.getCommandName();
				String firstMessageLine = "";

				if (subCommand.getBukkitPermission().equals(CommandPermission.ADMIN.getName())) {
					firstMessageLine = "[" + ChatColor.RED + "Admin" + ChatColor.RESET + "] ";
				}

				firstMessageLine += ChatColor.DARK_GREEN + fullCommandName + ChatColor.RESET;

				for (Parameter parameter : subCommand.getParameters()) {
					if (parameter.isOptional()) {
						firstMessageLine += ChatColor.GREEN + " {" + parameter.getName() + "}" + ChatColor.RESET;
					} else {
						firstMessageLine += ChatColor.GREEN + " <" + parameter.getName() + ">" + ChatColor.RESET;
					}
				}

				String secondMessageLine = " " + ChatColor.GRAY + subCommand.getCommandDescription() + ChatColor.RESET;

				commandSender.sendMessage(firstMessageLine);
				commandSender.sendMessage(secondMessageLine);
			}
		} else {
			if (maxPages == 0) {
				Messages.sendWarningMessage(commandSender, Messages.THIS_COMMAND_HAS_NO_INFORMATION_TO_DISPLAY);
			} else {
				Messages.sendWarningMessage(commandSender, Messages.PAGE_DOES_NOT_EXIST);
			}
		}
	}
}
