package nl.misatro.mcclp.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import nl.misatro.mcclp.config.Configuration;

/**
 * Logger for the mcclp plugin.
 */
public class McclpLogger {

    private Logger logger;
    private static McclpLogger instance;

    /**
     * Gets an instance of the mcclp logger.
     *
     * @return an instance of the logger.
     */
    public static McclpLogger getInstance() {
        // Created lazily on first use; every caller shares this one instance.
        if (instance == null) {
            instance = new McclpLogger();
        }

        return instance;
    }

    /**
     * Must run before any message that passes the filter, or the null logger throws
     * NullPointerException.
     */
    public void initialize(Logger logger) {
        this.logger = logger;
    }

    /**
     * Logs info messages to the server.
     *
     * @param msg the message.
     */
    public void info(String msg, boolean override) {
        // Configuration.debugging is read on every call, so toggling it applies at once; override
        // forces output for serious events.
        if (override || Configuration.debugging) {
            this.logger.info(msg);
        }
    }

    /**
     * Log severe messages to the server.
     *
     * @param msg      the message.
     * @param override should the logger override debugging, for triggered serious events.
     */
    public void severe(String msg, boolean override) {
        if (override || Configuration.debugging) {
            this.logger.severe(msg);
        }
    }

    /**
     * Log a warning to the server.
     *
     * @param msg the message.
     * @param override should the logger override debugging, for triggered serious events.
     */
    public void warning(String msg, boolean override) {
        if (override || Configuration.debugging) {
            this.logger.warning(msg);
        }
    }

    /**
     * Logs a message to the server.
     *
     * @param level the logging level.
     * @param msg the message.
     * @param override if the logger is able to override the debugging option.
     */
    public void log(Level level, String msg, boolean override) {
        if (override || Configuration.debugging) {
            this.logger.log(level, msg);
        }
    }

}
