package nl.misatro.mcclp.database;

import java.util.ArrayList;
import java.util.List;

import nl.misatro.mcclp.Mcclp;
import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.database.implementations.DatabaseLoader;
import nl.misatro.mcclp.database.implementations.DatabaseSaver;
import nl.misatro.mcclp.database.implementations.XmlLoader;
import nl.misatro.mcclp.database.implementations.XmlSaver;
import nl.misatro.mcclp.database.interfaces.DataLoader;
import nl.misatro.mcclp.database.interfaces.DataSaver;
import nl.misatro.mcclp.datamodel.LandProtection;
import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.utils.McclpLogger;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Contains the important methods to save data when necessary
 */
public class DatabaseHandler {
    /**
     * Fields that have been flagged to be deleted, but haven't been deleted yet.
     */
    private List<LandProtectionField> markedFields = new ArrayList<>();

    /**
     * Set when a load fails. A database save empties the tables first, so it would then drop the
     * rows that were not read.
     */
    private boolean loadFailed = false;

    // region queries

    private final String CREATE_TABLE_FIELDS_QUERY =
        "CREATE TABLE IF NOT EXISTS `mcclp_fields` (" +
            "`location_world` VARCHAR(255) NOT NULL," +
            "`location_x` INT NOT NULL," +
            "`location_y` INT NOT NULL," +
            "`location_z` INT NOT NULL," +
            "`owner_most_sig_bits` BIGINT NOT NULL," +
            "`owner_least_sig_bits` BIGINT NOT NULL," +
            "`last_owner_activity` BIGINT NOT NULL," +
            "`owner_last_known_name` VARCHAR(255) NOT NULL," +
            "`field_identifier` VARCHAR(255) NOT NULL," +
            "`explosions_enabled` VARCHAR(255) NOT NULL," +
            "PRIMARY KEY (`location_world`, `location_x`, `location_y`, `location_z`)" +
            ") ENGINE=InnoDB;";

    private final String CREATE_TABLE_ALLOWED_PLAYERS_QUERY =
        "CREATE TABLE IF NOT EXISTS `mcclp_allowed_players` (" +
            "`location_world` VARCHAR(255) NOT NULL," +
            "`location_x` INT NOT NULL," +
            "`location_y` INT NOT NULL," +
            "`location_z` INT NOT NULL," +
            "`player_most_sig_bits` BIGINT NOT NULL," +
            "`player_least_sig_bits` BIGINT NOT NULL," +
            "`player_last_known_name` VARCHAR(255) NOT NULL," +
            "PRIMARY KEY (`location_world`, `location_x`, `location_y`, `location_z`, " +
            "`player_most_sig_bits`, `player_least_sig_bits`)" +
            ") ENGINE=InnoDB;";

    private final String CREATE_TABLE_ALLOWED_CLANS_QUERY =
        "CREATE TABLE IF NOT EXISTS `mcclp_allowed_clans` (" +
            "`location_world` VARCHAR(255) NOT NULL," +
            "`location_x` INT NOT NULL," +
            "`location_y` INT NOT NULL," +
            "`location_z` INT NOT NULL," +
            "`clan` VARCHAR(255) NOT NULL," +
            "PRIMARY KEY (`location_world`, `location_x`, `location_y`, `location_z`, `clan`)" +
            ") ENGINE=InnoDB;";

    // endregion

    // region constructors

    private static DatabaseHandler instance;

    protected DatabaseHandler() {
    }

    /**
     * Singleton get method
     *
     * @return DatabaseHandler instance
     */
    public static DatabaseHandler getInstance() {
        if (instance == null) {
            instance = new DatabaseHandler();
        }

        return instance;
    }

    // endregion

    /**
     * Establishes the databaseConnection to the database server
     *
     * @return boolean setup
     */
    public boolean setupConnection() {
        DatabaseConnectionOwner databaseConnectionOwner = DatabaseConnectionOwner.getInstance();
        return databaseConnectionOwner.setupConnection();
    }

    /**
     * Creates the required tables.
     */
    public void setupDatabase() {
        DatabaseConnectionOwner databaseConnectionOwner = DatabaseConnectionOwner.getInstance();

        databaseConnectionOwner.executeStatement(CREATE_TABLE_FIELDS_QUERY);
        databaseConnectionOwner.executeStatement(CREATE_TABLE_ALLOWED_PLAYERS_QUERY);
        databaseConnectionOwner.executeStatement(CREATE_TABLE_ALLOWED_CLANS_QUERY);
    }

    /**
     * Removes all data in the tables but doesn't drop tables.
     */
    public void clearDatabase() {
        DatabaseConnectionOwner databaseConnectionOwner = DatabaseConnectionOwner.getInstance();

        // remove everything from tables
        databaseConnectionOwner.executeStatement("DELETE FROM mcclp_fields");
        databaseConnectionOwner.executeStatement("DELETE FROM mcclp_allowed_players");
        databaseConnectionOwner.executeStatement("DELETE FROM mcclp_allowed_clans");
    }

    /**
     * Removes all data in the tables.
     */
    public void truncateDatabase() {
        DatabaseConnectionOwner databaseConnectionOwner = DatabaseConnectionOwner.getInstance();

        // remove everything from tables
        databaseConnectionOwner.executeStatement("DELETE FROM mcclp_fields");
        databaseConnectionOwner.executeStatement("DELETE FROM mcclp_allowed_players");
        databaseConnectionOwner.executeStatement("DELETE FROM mcclp_allowed_clans");
    }

    /**
     * Starts up a saver implementation to save the data
     *
     * @return boolean saved
     */
    public boolean save() {
        DataSaver dataSaver;
        if (Configuration.useDatabase) {
            if (loadFailed) {
                return false;
            }
            dataSaver = new DatabaseSaver();
        } else {
            dataSaver = new XmlSaver();
        }

        return dataSaver.save();
    }

    /**
     * Loads data from the database or from the XML files
     *
     * @return boolean success
     */
    public boolean load() {
        DataLoader dataLoader;
        if (Configuration.useDatabase && !XmlLoader.loadFilesPresent()) {
            dataLoader = new DatabaseLoader();
        } else {
            dataLoader = new XmlLoader();
        }

        if (dataLoader.load()) {
            markedFields = dataLoader.getMarkedFields();
            return true;
        }

        loadFailed = true;
        return false;
    }

    /**
     * Creates a backup of the system asynchronously
     */
    public void backup() {
        McclpLogger.getInstance().info("System backup commencing...", false);

        List<LandProtectionField> retrievedFields = LandProtection.getLandControlFields();
        final List<LandProtectionField> fields = new ArrayList<>();

        // Create a copy so we don't accidently modify the original
        for (LandProtectionField retrievedField : retrievedFields) {
            fields.add(retrievedField);
        }

        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                XmlSaver xmlSaver = new XmlSaver();
                xmlSaver.useBackupLocation();
                xmlSaver.save(fields);

                McclpLogger.getInstance().info("System backup finished", false);
            }
        };

        runnable.runTaskAsynchronously(Mcclp.getPlugin());
    }

    /**
     * Removes the fields that were flagged to be removed but haven't been removed yet.
     */
    public void removeMarkedInactiveFields() {
        for (LandProtectionField field : markedFields) {
            LandProtection.removeLandControlField(field);
        }
    }
}
