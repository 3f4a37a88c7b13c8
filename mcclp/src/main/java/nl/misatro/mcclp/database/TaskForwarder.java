package nl.misatro.mcclp.database;

import java.util.UUID;

import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.database.implementations.DatabaseSaver;
import nl.misatro.mcclp.datamodel.LandProtectionField;

import org.bukkit.Location;

/**
 * Forwards the task to the DatabaseSaving service;
 * just enqueues the new task.
 */
public class TaskForwarder {
    /**
     * Inserts new field into database
     *
     * @param field
     */
    public static void sendInsertField(LandProtectionField field) {
        if (TaskExecutor.getInstance().isRunning()) {
            queueTask(DatabaseSaver.getInsertFieldQuery(field));
        }
    }

    /**
     * Updates field in database
     *
     * @param field
     */
    public static void sendUpdateField(LandProtectionField field) {
        if (TaskExecutor.getInstance().isRunning()) {
            queueTask(DatabaseSaver.getUpdateFieldQuery(field));
        }
    }

    /**
     * Deletes field from the database
     *
     * @param field
     */
    public static void sendDeleteField(LandProtectionField field) {
        if (TaskExecutor.getInstance().isRunning()) {
            queueTask(DatabaseSaver.getDeleteFieldQuery(field));
        }
    }

    /**
     * Inserts allowed player into database
     *
     * @param fieldLocation
     * @param uuid
     * @param lastKnownName
     */
    public static void sendInsertAllowedPlayer(Location fieldLocation, UUID uuid, String lastKnownName) {
        if (TaskExecutor.getInstance().isRunning()) {
            queueTask(DatabaseSaver.getInsertAllowedPlayerQuery(fieldLocation, uuid, lastKnownName));
        }
    }

    /**
     * Removes allowed player from database
     *
     * @param fieldLocation
     * @param uuid
     */
    public static void sendDeleteAllowedPlayer(Location fieldLocation, UUID uuid) {
        if (TaskExecutor.getInstance().isRunning()) {
            queueTask(DatabaseSaver.getDeleteAllowedPlayerQuery(fieldLocation, uuid));
        }
    }

    /**
     * Inserts allowed clan into database
     *
     * @param fieldLocation
     * @param clan
     */
    public static void sendInsertAllowedClan(Location fieldLocation, String clan) {
        if (TaskExecutor.getInstance().isRunning()) {
            queueTask(DatabaseSaver.getInsertAllowedClanQuery(fieldLocation, clan));
        }
    }

    /**
     * Removes allowed clan from database
     *
     * @param fieldLocation
     * @param clan
     */
    public static void sendDeleteAllowedClan(Location fieldLocation, String clan) {
        if (TaskExecutor.getInstance().isRunning()) {
            queueTask(DatabaseSaver.getDeleteAllowedClanQuery(fieldLocation, clan));
        }
    }

    /**
     * Adds task to the execution queue
     *
     * @param task
     */
    public static void queueTask(McclpDatabaseTask task) {
        if (Configuration.useDatabase) {
            TaskExecutor.getInstance().enqueue(task);
        }
    }
}
