// Stand-in of the Bukkit 1.12.2 API type org.bukkit.command.PluginCommand, written for this
// project's stand-in server. Not the real Bukkit software. Unlike the real API its constructor is
// public, so the stand-in server (another package) can create the commands plugin.yml declares.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command declared by a plug-in; it hands the call to the executor the plug-in set. */
public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
        this.setUsage("");
    }

    /**
     * Runs the executor. Returns false when the owning plug-in is disabled; when the executor
     * returns false, the usage text (if any) is sent with {@code <command>} replaced by the label.
     */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owningPlugin.isEnabled()) {
            return false;
        }
        if (executor == null) {
            return false;
        }
        boolean success = executor.onCommand(sender, this, commandLabel, args);
        if (!success && getUsage().length() > 0) {
            for (String line : getUsage().replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public Plugin getPlugin() {
        return owningPlugin;
    }
}
