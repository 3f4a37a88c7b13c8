// Stand-in of the Bukkit 1.12 API type org.bukkit.configuration.InvalidConfigurationException for
// this project. Not the real Bukkit code.
package org.bukkit.configuration;

/**
 * Thrown when configuration text cannot be parsed.
 */
public class InvalidConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(String msg) {
        super(msg);
    }

    public InvalidConfigurationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
