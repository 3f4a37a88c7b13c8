// Stand-in of the Bukkit 1.12.2 API type org.bukkit.command.CommandSender, written for this
// project's stand-in server. Not the real Bukkit software. The members of Permissible and
// ServerOperator that are used are declared here directly.
package org.bukkit.command;

import org.bukkit.Server;

/** Someone who can run commands and receive messages: a player or the console. */
public interface CommandSender {
    void sendMessage(String message);

    void sendMessage(String[] messages);

    Server getServer();

    String getName();

    boolean isOp();

    void setOp(boolean value);

    boolean hasPermission(String name);
}
