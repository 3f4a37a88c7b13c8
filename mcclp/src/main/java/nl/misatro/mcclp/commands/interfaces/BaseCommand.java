/*
 * Base of a tree of chat commands, each with its own subcommands and ordered parameters, filled
 * once by the subclass hooks during construction. handle walks down the tree by matching the first
 * argument against subcommand names, then parses the remaining arguments into a Parameters map.
 * execute applies the player-only and permission rules and calls onExecute, but only after every
 * parameter passes its type, pattern and size checks. A parse failure instead shows a help table
 * built from the same parameter list.
 */
package nl.misatro.mcclp.commands.interfaces;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import nl.misatro.mcclp.commands.parameters.Parameter;
import nl.misatro.mcclp.commands.parameters.ParameterType;
import nl.misatro.mcclp.commands.parameters.ParameterValue;
import nl.misatro.mcclp.commands.parameters.Parameters;
import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.table.HorizontalTable;
import nl.misatro.mcclp.table.Row;
import nl.misatro.mcclp.table.TableAdapter;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class BaseCommand {

	private List<BaseCommand> subCommands;
	/**
	 * Any parameter declared after a List finds no arguments left, since a List takes all
	 * remaining ones.
	 */
	private List<Parameter> parameters;

	/**
	 * handle sets this on each matched subcommand, so the root's path must be set by the caller
	 * first.
	 */
	private String fullCommand;

	/**
	 * The lists exist before the abstract hooks run, so each hook gets an empty, non-null list to
	 * fill.
	 */
	public BaseCommand() {
		if (subCommands == null) {
			subCommands = new ArrayList<BaseCommand>();
		}

		if (parameters == null) {
			parameters = new ArrayList<Parameter>();
		}

		createSubCommands(subCommands);
		createParameters(parameters);
	}

	public void setFullCommand(String fullCommand) {
		this.fullCommand = fullCommand;
	}

	public String getFullCommand() {
		return fullCommand;
	}

	abstract protected void createSubCommands(List<BaseCommand> subCommands);

	abstract protected void createParameters(List<Parameter> parameters);

	abstract public String getBukkitPermission();

	abstract public String getCommandName();

	abstract public String getCommandDescription();

	abstract public boolean isPlayerOnlyCommand();

	public boolean containsSubCommands() {
		return (subCommands == null || !subCommands.isEmpty());
	}

	abstract protected void onExecute(CommandSender commandSender, PlayerData player, Parameters parameters);

	public List<BaseCommand> getSubCommands() {
		return new ArrayList<BaseCommand>(subCommands);
	}

	public List<Parameter> getParameters() {
		return new ArrayList<Parameter>(parameters);
	}

	/**
	 * Executes the command directly. It will check the permission and will
	 * <b>not</b> handle any parameters.
	 * 
	 * @param commandSender
	 * @param playerData
	 * @param parameters
	 */
	private final void execute(CommandSender commandSender, PlayerData playerData, Parameters parameters) {
		// This check runs first, so a console sender gets this warning even without the
		// permission.
		if (!(commandSender instanceof Player) && isPlayerOnlyCommand()) {
			Messages.sendWarningMessage(commandSender, Messages.YOU_NEED_TO_BE_A_PLAYER_TO_PERFORM_THIS_COMMAND);
		}
		else if ((Configuration.usePermissions && (!commandSender.hasPermission(getBukkitPermission()) && !commandSender
				.hasPermission("mcclp.admin") && !commandSender.isOp()))
				|| (!Configuration.usePermissions && getBukkitPermission().equals("mcclp.admin") && !commandSender
						.isOp())) {
			// Access is denied when permissions are on and the sender has none of the command's
			// node, "mcclp.admin" or operator status. When permissions are off, only commands
			// whose node is "mcclp.admin" are limited, and only to operators.
			Messages.sendWarningMessage(commandSender, Messages.YOU_DO_NOT_HAVE_PERMISSION_TO_USE_THIS_COMMAND);
		}
		else {

			onExecute(commandSender, playerData, parameters);
		}
	}

	/**
	 * Example: args [create, red] on "clan" with a child "create" drops "create", sets the child's
	 * path to "clan create" and handles [red] there.
	 */
	public final void handle(CommandSender commandSender, PlayerData playerData, String[] args) {

		if (args.length > 0) {
			String arg = args[0];

			for (BaseCommand subCommand : subCommands) {
				if (subCommand.getCommandName().equals(arg)) {
					args = (String[]) ArrayUtils.remove(args, 0);

					subCommand.setFullCommand(getFullCommand() + " " + subCommand.getCommandName());
					subCommand.handle(commandSender, playerData, args);
					return;
				}
			}
		}

		// argsLocation indexes the next unread argument; arguments left over after the last
		// parameter are ignored.
		Parameters parameters = new Parameters();
		int argsLocation = 0;

		for (Parameter parameter : this.parameters) {
			ParameterValue<?> parameterValue = ParameterValue.newInstance(parameter.getType());

			if (args.length > argsLocation) {
				parameters.addParameter(parameter.getName(), parameterValue);

			}
			else {
				// A missing optional argument ends parsing, leaving this and all later parameters
				// unregistered, so their getters return defaults.
				if (parameter.isOptional()) {
					break;
				}
				else {
					displayParameterHelpPage(commandSender);
					return;
				}
			}

			// With <name> as String and {members} as List, args [red, a, b] give name "red" and
			// members [a, b].
			if (parameter.getType().equals(ParameterType.List)) {
				while (args.length > argsLocation) {
					parameterValue.addValue(args[argsLocation]);
					argsLocation++;
				}
			}
			else {
				// Integer parsing throws on a non-number, which shows the help page.
				try {
					parameterValue.addValue(args[argsLocation]);
					argsLocation++;
				}
				catch (NumberFormatException e) {
					displayParameterHelpPage(commandSender);
					return;
				}
			}

			if (parameter.getRegex() != null) {
				// Matcher.matches must cover the whole value, and each word for a List.
				Pattern p = Pattern.compile(parameter.getRegex());

				if (!parameterValue.matches(p)) {
					Messages.sendFailedToExecuteCommandParameterContainsIllegalCharacters(commandSender,
							parameter.getName());
					return;
				}
			}

			if (!parameterValue.hasCorrectSize(parameter.getMinimalLength(), parameter.getMaximalLength())) {
				displayParameterHelpPage(commandSender);
				return;
			}
		}

		execute(commandSender, playerData, parameters);
	}

	/**
	 * The usage line reads like "/clan create <name> {members}", with required names in angle
	 * brackets and optional ones in braces; the table lists every parameter.
	 */
	private void displayParameterHelpPage(CommandSender commandSender) {
		commandSender.sendMessage("");
		commandSender.sendMessage(ChatColor.RED + "Failed to execute command");
		commandSender.sendMessage(ChatColor.RED + "This command requires the following parameters:");

		HorizontalTable<Parameter> table = new HorizontalTable<Parameter>(ChatColor.DARK_GREEN + "MC" + ChatColor.GREEN
				+ "Clans" + ChatColor.RESET + " Parameter Help Page", 5, new TableAdapter<Parameter>() {

			@Override
			public void fillRow(Row row, Parameter parameter, int index) {
				String parameterName;

				if (parameter.isOptional()) {
					parameterName = ChatColor.GREEN + "{" + parameter.getName() + "}";

				}
				else {
					parameterName = ChatColor.GREEN + "<" + parameter.getName() + ">";
				}

				String parameterDescription = parameter.getType().getUserFriendlyName();
				int minimalLength = parameter.getMinimalLength();
				int maximalLength = parameter.getMaximalLength();

				// A length range is shown only when both bounds are set.
				if (minimalLength != -1 && maximalLength != -1) {
					parameterDescription += "; " + minimalLength + "-" + maximalLength + " letters";
				}

				if (parameter.isOptional()) {
					parameterDescription += "; optional";
				}

				row.setValue("Parameter", parameterName);
				row.setValue("Description", parameterDescription);
			}
		});

		table.defineColumn("Parameter", 0);
		table.defineColumn("Description", 25);

		String fullCommandString = "/" + getFullCommand();

		List<Parameter> requiredParameters = getParameters();

		for (Parameter parameter : parameters) {

			if (parameter.isOptional()) {
				fullCommandString = fullCommandString + ChatColor.GREEN + " {" + parameter.getName() + "}"
						+ ChatColor.RESET;
			}
			else {
				fullCommandString = fullCommandString + ChatColor.GREEN + " <" + parameter.getName() + ">"
						+ ChatColor.RESET;
			}
		}

		table.setMessage(fullCommandString);
		table.draw(requiredParameters, 1, commandSender);
	}

}
