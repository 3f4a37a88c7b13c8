package nl.misatro.mcclp.database.implementations;

import java.util.UUID;

import nl.misatro.mcclp.database.DatabaseConnectionOwner;
import nl.misatro.mcclp.database.DatabaseHandler;
import nl.misatro.mcclp.database.McclpDatabaseTask;
import nl.misatro.mcclp.database.QueryGenerator;
import nl.misatro.mcclp.database.interfaces.DataSaver;
import nl.misatro.mcclp.datamodel.LandProtectionField;

import org.bukkit.Location;

/**
 * Writes a full snapshot in one transaction. saveStarted opens it and empties the tables, each
 * save call inserts one row, and saveFinished commits. saveCancelled cancels it instead of
 * committing.
 */
public class DatabaseSaver extends DataSaver
{
	// Database connection owner instance
	private final DatabaseConnectionOwner databaseConnectionOwner = DatabaseConnectionOwner.getInstance();


	// __________ INHERITED METHODS __________

	@Override
	protected void saveField(final LandProtectionField field) throws Exception
	{
		// Build the insert query
		final McclpDatabaseTask query = DatabaseSaver.getInsertFieldQuery(field);

		// Execute the transaction statement
		this.databaseConnectionOwner.executeTransactionStatement(query.getQuery(), query.getParameters());
	}

	@Override
	protected void saveAllowedPlayer(final Location fieldLocation, final UUID uuid, final String lastKnownName) throws Exception
	{
		// Build the insert query
		final McclpDatabaseTask query = DatabaseSaver.getInsertAllowedPlayerQuery(fieldLocation, uuid, lastKnownName);

		// Execute the transaction statement
		this.databaseConnectionOwner.executeTransactionStatement(query.getQuery(), query.getParameters());
	}

	@Override
	protected void saveAllowedClan(final Location fieldLocation, final String clan) throws Exception
	{
		// Build the insert query
		final McclpDatabaseTask query = DatabaseSaver.getInsertAllowedClanQuery(fieldLocation, clan);

		// Execute the transaction statement
		this.databaseConnectionOwner.executeTransactionStatement(query.getQuery(), query.getParameters());
	}

	/**
	 * The truncate runs after the transaction is opened, so every save rewrites all rows rather
	 * than updating them. Do not reorder these two steps.
	 */
	@Override
	protected void saveStarted() throws Exception
	{
		// Start the transaction
		this.databaseConnectionOwner.startTransaction();

		// Truncate the database
		DatabaseHandler.getInstance().truncateDatabase();
	}
	
	@Override
	protected void saveFinished() throws Exception
	{
		// Commit the transaction
		this.databaseConnectionOwner.commitTransaction();
	}
	
	/**
	 * This runs in place of saveFinished and cancels the transaction opened in saveStarted.
	 */
	@Override
	protected void saveCancelled()
	{
		// Cancel the transaction
		this.databaseConnectionOwner.cancelTransaction();
	}


	// __________ INHERITED METHODS __________

	// __________ INSERT QUERY METHODS __________

	/**
	 * @param	field Field to insert
	 * @return	Insert query, with its parameter values
	 */
	public static McclpDatabaseTask getInsertFieldQuery(final LandProtectionField field)
	{
		// Get data
		final Location fieldLocation = field.getLocation();
		// The location must carry a world, because its name is part of the key that identifies a
		// field.
		final String world = fieldLocation.getWorld().getName();
		// getBlockX floors the coordinate, so x = -0.5 is stored as -1 and x = 3.9 as 3.
		final int x = fieldLocation.getBlockX();
		final int y = fieldLocation.getBlockY();
		final int z = fieldLocation.getBlockZ();
		// The UUID is split into two longs that match the two columns DatabaseLoader reads back.
		final UUID ownerUUID = field.getOwnerUUID();
		final String ownerLastKnownName = field.getOwnerName();
		final String identifier = field.getFieldIdentifier();
		final boolean explosions = field.isExplosionsEnabled();
		
		// Build the query
		return QueryGenerator.createInsertQuery("mcclp_fields")
				.value("location_world", world)
				.value("location_x", x)
				.value("location_y", y)
				.value("location_z", z)
				.value("owner_most_sig_bits", ownerUUID.getMostSignificantBits())
				.value("owner_least_sig_bits", ownerUUID.getLeastSignificantBits())
				.value("last_owner_activity", field.getLastOwnerActivity())
				.value("owner_last_known_name", ownerLastKnownName)
				.value("field_identifier", identifier)
				.value("explosions_enabled", explosions)
				.create();
	}

	/**
	 * @param	field Field to update
	 * @return	Update query, with its parameter values
	 */
	public static McclpDatabaseTask getUpdateFieldQuery(final LandProtectionField field)
	{
		// Get data
		final Location fieldLocation = field.getLocation();
		// Only the owner, activity, name, identifier and explosion columns change. World and block
		// coordinates are the match key, so this query cannot move a field.
		final String world = fieldLocation.getWorld().getName();
		final int x = fieldLocation.getBlockX();
		final int y = fieldLocation.getBlockY();
		final int z = fieldLocation.getBlockZ();
		final UUID ownerUUID = field.getOwnerUUID();
		final String ownerLastKnownName = field.getOwnerName();
		final String identifier = field.getFieldIdentifier();
		final boolean explosions = field.isExplosionsEnabled();

		// Build the query
		return QueryGenerator.createUpdateQuery("mcclp_fields")
				.value("owner_most_sig_bits", ownerUUID.getMostSignificantBits())
				.value("owner_least_sig_bits", ownerUUID.getLeastSignificantBits())
				.value("last_owner_activity", field.getLastOwnerActivity())
				.value("owner_last_known_name", ownerLastKnownName)
				.value("field_identifier", identifier)
				.value("explosions_enabled", explosions)
				.where("location_world", world)
				.and("location_x", x)
				.and("location_y", y)
				.and("location_z", z)
				.create();
	}

	/**
	 * @param	field Field to delete
	 * @return	Delete query, with its parameter values
	 */
	public static McclpDatabaseTask getDeleteFieldQuery(final LandProtectionField field)
	{
		// Get data
		final Location fieldLocation = field.getLocation();
		// This deletes only the field row. Allowed player and clan rows at the same location are
		// not touched by this query.
		final String world = fieldLocation.getWorld().getName();
		final int x = fieldLocation.getBlockX();
		final int y = fieldLocation.getBlockY();
		final int z = fieldLocation.getBlockZ();

		// Build the query
		return QueryGenerator.createDeleteQuery("mcclp_fields")
				.where("location_world", world)
				.and("location_x", x)
				.and("location_y", y)
				.and("location_z", z)
				.create();
	}

	/**
	 * @param	fieldLocation Location of the field
	 * @param	uuid UUID of player to add to allowed
	 * @param	lastKnownName Last known name of player
	 * @return	Insert query, with its parameter values
	 */
	public static McclpDatabaseTask getInsertAllowedPlayerQuery(final Location fieldLocation, final UUID uuid, final String lastKnownName)
	{
		// Get data
		final String world = fieldLocation.getWorld().getName();
		final int x = fieldLocation.getBlockX();
		final int y = fieldLocation.getBlockY();
		final int z = fieldLocation.getBlockZ();

		// Build the query
		return QueryGenerator.createInsertQuery("mcclp_allowed_players")
				.value("location_world", world)
				.value("location_x", x)
				.value("location_y", y)
				.value("location_z", z)
				.value("player_most_sig_bits", uuid.getMostSignificantBits())
				.value("player_least_sig_bits", uuid.getLeastSignificantBits())
				.value("player_last_known_name", lastKnownName)
				.create();
	}

	/**
	 * @param	fieldLocation Location of the field
	 * @param	uuid UUID of player to remove from allowed
	 * @return	Delete query, with its parameter values
	 */
	public static McclpDatabaseTask getDeleteAllowedPlayerQuery(final Location fieldLocation, final UUID uuid)
	{
		// Get data
		final String world = fieldLocation.getWorld().getName();
		// The match uses the location plus both UUID halves, so only that player's row for that
		// field is removed.
		final int x = fieldLocation.getBlockX();
		final int y = fieldLocation.getBlockY();
		final int z = fieldLocation.getBlockZ();

		// Build the query
		return QueryGenerator.createDeleteQuery("mcclp_allowed_players")
				.where("location_world", world)
				.and("location_x", x)
				.and("location_y", y)
				.and("location_z", z)
				.and("player_most_sig_bits", uuid.getMostSignificantBits())
				.and("player_least_sig_bits", uuid.getLeastSignificantBits())
				.create();
	}

	/**
	 * @param	fieldLocation Location of the field
	 * @param	clan clan to add to allowed
	 * @return	Insert query, with its parameter values
	 */
	public static McclpDatabaseTask getInsertAllowedClanQuery(final Location fieldLocation, final String clan)
	{
		// Get data
		final String world = fieldLocation.getWorld().getName();
		final int x = fieldLocation.getBlockX();
		final int y = fieldLocation.getBlockY();
		final int z = fieldLocation.getBlockZ();

		// Build the query
		return QueryGenerator.createInsertQuery("mcclp_allowed_clans")
				.value("location_world", world)
				.value("location_x", x)
				.value("location_y", y)
				.value("location_z", z)
				.value("clan", clan)
				.create();
	}

	/**
	 * @param	fieldLocation Location of the field
	 * @param	clan clan to remove from allowed
	 * @return	Delete query, with its parameter values
	 */
	public static McclpDatabaseTask getDeleteAllowedClanQuery(final Location fieldLocation, final String clan)
	{
		// Get data
		final String world = fieldLocation.getWorld().getName();
		// The clan is matched by its exact string at that field location.
		final int x = fieldLocation.getBlockX();
		final int y = fieldLocation.getBlockY();
		final int z = fieldLocation.getBlockZ();

		// Build the query
		return QueryGenerator.createDeleteQuery("mcclp_allowed_clans")
				.where("location_world", world)
				.and("location_x", x)
				.and("location_y", y)
				.and("location_z", z)
				.and("clan", clan)
				.create();
	}

	// __________ INSERT QUERY METHODS __________
}
