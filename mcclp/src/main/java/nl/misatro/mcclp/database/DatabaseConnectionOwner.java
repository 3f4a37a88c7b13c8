/*
 * Keeps a single JDBC connection, shared through one lazily created instance, and runs SQL over
 * it. setupConnection must succeed before the other calls, because they use the connection field
 * directly. isValid and close are the exceptions, since they check for null first. Plain
 * statements go through executeStatement, which logs failures. A transaction is startTransaction,
 * then executeTransactionStatement calls that throw on failure, then commitTransaction or, on an
 * error, cancelTransaction; both of these turn auto-commit back on.
 */
package nl.misatro.mcclp.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.utils.McclpLogger;

/**
 * Holds the one connection to the database server. The JDBC driver is supplied by the server.
 */
public class DatabaseConnectionOwner {
    private static DatabaseConnectionOwner instance;

    private Connection connection;

    /**
     * The constructor is protected, not private, so classes in this package and subclasses can
     * create instances; getInstance creates and hands out one shared instance.
     */
    protected DatabaseConnectionOwner() {
    }

    public static DatabaseConnectionOwner getInstance() {
        if (instance == null) {
            instance = new DatabaseConnectionOwner();
        }

        return instance;
    }

    /**
     * Connects with the database settings of the configuration.
     *
     * @return boolean connected
     */
    public boolean setupConnection() {
        String url = "jdbc:mysql://" + Configuration.databaseIP + ":" + Configuration.databasePort + "/"
            + Configuration.databaseName;

        try {
            // If this call throws, the connection field keeps its earlier value and false is
            // returned, so the caller can stop using the database.
            connection = DriverManager.getConnection(url, Configuration.databaseUser, Configuration.databasePassword);
            return true;
        } catch (SQLException e) {
            McclpLogger.getInstance().warning("Could not connect to " + url + ": " + e.getMessage(), true);
            return false;
        }
    }

    public boolean isValid() {
        try {
            // The argument is the driver's timeout in seconds; a null connection, a failed check
            // and an exception all count as not valid.
            return connection != null && connection.isValid(5);
        } catch (SQLException e) {
            return false;
        }
    }

    public void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            McclpLogger.getInstance().warning("Could not close the database connection: " + e.getMessage(), true);
        }
    }

    /**
     * An error is logged, not thrown.
     */
    public void executeStatement(String query, String... parameters) {
        try {
            // Outside a transaction, auto-commit is on, so each call commits by itself; the
            // SQLException thrown below is turned into a log line here.
            executeTransactionStatement(query, parameters);
        } catch (SQLException e) {
            McclpLogger.getInstance().severe("Failed to execute " + query + ": " + e.getMessage(), true);
        }
    }

    /**
     * @return the result set, or null on an error.
     */
    public ResultSet executeQuery(String query) {
        try {
            // No parameters are bound, so the query text must already be complete; a null result
            // means the error has already been logged.
            return connection.createStatement().executeQuery(query);
        } catch (SQLException e) {
            McclpLogger.getInstance().severe("Failed to execute " + query + ": " + e.getMessage(), true);
            return null;
        }
    }

    public void startTransaction() throws SQLException {
        // With auto-commit off, statements are held as one unit until commitTransaction or
        // cancelTransaction.
        connection.setAutoCommit(false);
    }

    /**
     * Throws on an error, so the caller can cancel the transaction. The parameters fill the
     * query's ? marks in order.
     */
    public void executeTransactionStatement(String query, String... parameters) throws SQLException {
        // try-with-resources closes the statement even when execute throws, and the exception
        // still reaches the caller.
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            for (int index = 0; index < parameters.length; index++) {
                // JDBC parameter indexes start at 1, so parameters[0] fills the first ? mark.
                // Every value is bound as a string, so a value such as it's needs no escaping;
                // Query turns a boolean into "1" or "0" before it gets here.
                statement.setString(index + 1, parameters[index]);
            }
            statement.execute();
        }
    }

    public void commitTransaction() throws SQLException {
        // Auto-commit goes back on only after a successful commit; if commit throws, it stays off
        // until cancelTransaction runs.
        connection.commit();
        connection.setAutoCommit(true);
    }

    public void cancelTransaction() {
        try {
            // Rollback discards everything since startTransaction; an error here is logged, not
            // thrown, so the caller's own failure handling carries on.
            connection.rollback();
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            McclpLogger.getInstance().severe("Failed to roll back: " + e.getMessage(), true);
        }
    }
}
