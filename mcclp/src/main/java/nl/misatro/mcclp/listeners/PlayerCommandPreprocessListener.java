/*
 * Rewrites typed commands that start with a registered alias into the mapped /field command before
 * the server handles them. All aliases live in one shared instance: addAlias stores them
 * lowercased, clearAliases drops them all, and the handler changes the message only when
 * replaceAlias finds a match.
 */
package nl.misatro.mcclp.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import nl.misatro.mcclp.utils.McclpLogger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PlayerCommandPreprocessListener implements Listener {
	private static PlayerCommandPreprocessListener instance = null;
	private Map<String, String> aliases;

	protected PlayerCommandPreprocessListener() {
		aliases = new HashMap<String, String>();
	}

	public static PlayerCommandPreprocessListener getInstance() {
		if (instance == null) {
			instance = new PlayerCommandPreprocessListener();
		}
		return instance;
	}

	public void clearAliases() {
		aliases = new HashMap<String, String>();
	}

	public void addAlias(String alias, String command) {
		// The alias must start with "/" and contain no space, and the target must start with a
		// lowercase "/field", checked before lowercasing; anything else is only logged.
		if (alias.startsWith("/") && command.startsWith("/field") && !alias.contains(" ")) {
			aliases.put(alias.toLowerCase(), command.toLowerCase());
		} else {
			McclpLogger.getInstance().warning("Failed to register alias " + alias + " to command " + command, false);
		}
	}

	public String replaceAlias(String message) {

		Set<Map.Entry<String, String>> aliasesSet = aliases.entrySet();

		for (Map.Entry<String, String> entry : aliasesSet) {
			String alias = entry.getKey();
			String command = entry.getValue();
			// Keys are lowercase and startsWith is case-sensitive. Because the alias must be
			// followed by a space or the end of the message, at most one alias can match: with
			// "/f" mapped to "/field", "/f claim" becomes "/field claim", but "/fly" is skipped
			// because its third character is 'l'.
			if (message.startsWith(alias)) {
				int messageLength = message.length();
				int aliasLength = entry.getKey().length();
				if (messageLength == aliasLength || (messageLength > aliasLength && message.charAt(aliasLength) == ' ')) {
					return message.replaceFirst(alias, command);
				}
			}
		}

		// Null tells the handler to keep the message as typed.
		return null;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void playerCommandPreProcessEvent(PlayerCommandPreprocessEvent event) {
		String message = event.getMessage();
		String messageWithAliasReplaced = replaceAlias(message);
		if (messageWithAliasReplaced != null) {
			event.setMessage(messageWithAliasReplaced);
		}
	}
}
