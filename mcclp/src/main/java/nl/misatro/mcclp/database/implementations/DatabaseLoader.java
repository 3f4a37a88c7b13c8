package nl.misatro.mcclp.database.implementations;

import java.sql.ResultSet;
import java.sql.SQLException;

import nl.misatro.mcclp.database.DatabaseConnectionOwner;
import nl.misatro.mcclp.database.interfaces.DataLoader;

/**
 * Reads the three mcclp tables and passes each row to the DataLoader callbacks. The column names
 * must match the ones DatabaseSaver writes.
 */
public class DatabaseLoader extends DataLoader
{
	// Query constants
	private final String GET_FIELDS_QUERY = "SELECT * FROM mcclp_fields";
	private final String GET_ALLOWED_PLAYERS_QUERY = "SELECT * FROM mcclp_allowed_players";
	private final String GET_ALLOWED_CLANS_QUERY = "SELECT * FROM mcclp_allowed_clans";

	// Instance of the database connection owner
	private final DatabaseConnectionOwner databaseConnectionOwner = DatabaseConnectionOwner.getInstance();


	// __________ INHERITED METHODS __________

	@Override
	protected boolean initialize()
	{
		// Don't need any initialization
		return true;
	}

	@Override
	protected void loadFields() throws SQLException
	{
		// A null result set means the query failed, and fails the load like an error in a row.
		final ResultSet fieldsResultSet = this.databaseConnectionOwner.executeQuery(this.GET_FIELDS_QUERY);

		// Fetch the data
		if(fieldsResultSet != null)
		{
			// Read field rows from database
			try
			{
				// Each row gives exactly one loadedField call, so an empty table makes none.
				while(fieldsResultSet.next())
				{
					// Load information
					final String locationWorld = fieldsResultSet.getString("location_world");
					// Under JDBC, getInt returns 0 for a NULL column, so a missing coordinate
					// reads as 0.
					final int locationX = fieldsResultSet.getInt("location_x");
					final int locationY = fieldsResultSet.getInt("location_y");
					final int locationZ = fieldsResultSet.getInt("location_z");
					// The owner UUID is kept as two signed longs and is rebuilt from these halves.
					// Under JDBC, getLong returns 0 for SQL NULL.
					final long uuidMostSigBits = fieldsResultSet.getLong("owner_most_sig_bits");
					final long uuidLeastSigBits = fieldsResultSet.getLong("owner_least_sig_bits");
					final long lastOwnerActivity = fieldsResultSet.getLong("last_owner_activity");
					final String ownerLastKnownName = fieldsResultSet.getString("owner_last_known_name");
					final String fieldIdentifier = fieldsResultSet.getString("field_identifier");
					final boolean explosions = fieldsResultSet.getBoolean("explosions_enabled");

					// Propagate the loaded field
					super.loadedField(locationWorld, locationX, locationY, locationZ, uuidMostSigBits,
							uuidLeastSigBits, lastOwnerActivity, ownerLastKnownName, fieldIdentifier, explosions);
				}
			}
			catch(SQLException e)
			{
				// An SQLException stops reading at the failing row and fails the whole load, so
				// that no save replaces the rows that were not read.
				e.printStackTrace();
				throw e;
			}
		}
		else
		{
			throw new SQLException("Could not read mcclp_fields");
		}
	}

	@Override
	protected void loadAllowedPlayers() throws SQLException
	{
		final ResultSet allowedPlayersResultSet = this.databaseConnectionOwner.executeQuery(this.GET_ALLOWED_PLAYERS_QUERY);

		// Fetch the data
		if(allowedPlayersResultSet != null)
		{
			// Read allowed player rows from database
			try
			{
				while(allowedPlayersResultSet.next())
				{
					// Load information
					final String locationWorld = allowedPlayersResultSet.getString("location_world");
					final int locationX = allowedPlayersResultSet.getInt("location_x");
					final int locationY = allowedPlayersResultSet.getInt("location_y");
					final int locationZ = allowedPlayersResultSet.getInt("location_z");
					final long uuidMostSigBits = allowedPlayersResultSet.getLong("player_most_sig_bits");
					final long uuidLeastSigBits = allowedPlayersResultSet.getLong("player_least_sig_bits");
					final String playerLastKnownName = allowedPlayersResultSet.getString("player_last_known_name");

					// Propagate the loaded allowed player
					super.loadedAllowedPlayer(locationWorld, locationX, locationY, locationZ, uuidMostSigBits,
							uuidLeastSigBits, playerLastKnownName);
				}
			}
			catch(SQLException e)
			{
				// Like loadFields, a failure fails the whole load.
				e.printStackTrace();
				throw e;
			}
		}
		else
		{
			throw new SQLException("Could not read mcclp_allowed_players");
		}
	}

	@Override
	protected void loadAllowedClans() throws SQLException
	{
		final ResultSet allowedPlayersResultSet = this.databaseConnectionOwner.executeQuery(this.GET_ALLOWED_CLANS_QUERY);

		// Fetch the data
		if(allowedPlayersResultSet != null)
		{
			// Read allowed clan rows from database
			try
			{
				while(allowedPlayersResultSet.next())
				{
					// Load information
					final String locationWorld = allowedPlayersResultSet.getString("location_world");
					final int locationX = allowedPlayersResultSet.getInt("location_x");
					final int locationY = allowedPlayersResultSet.getInt("location_y");
					final int locationZ = allowedPlayersResultSet.getInt("location_z");
					final String clan = allowedPlayersResultSet.getString("clan");

					// Propagate the loaded allowed clan
					super.loadedAllowedClan(locationWorld, locationX, locationY, locationZ, clan);
				}
			}
			catch(SQLException e)
			{
				// Like loadFields, a failure fails the whole load.
				e.printStackTrace();
				throw e;
			}
		}
		else
		{
			throw new SQLException("Could not read mcclp_allowed_clans");
		}
	}
}
