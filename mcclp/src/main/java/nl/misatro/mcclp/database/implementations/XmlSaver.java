package nl.misatro.mcclp.database.implementations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import nl.misatro.mcclp.Mcclp;
import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.database.interfaces.DataSaver;
import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.utils.FileUtils;
import nl.misatro.mcclp.utils.McclpLogger;

import org.bukkit.Location;

/**
 * This class is used for saving all data to XML files
 *
 */
public class XmlSaver extends DataSaver
{
	// Xml file names
	private final String FIELDS_FILE = "fields.xml";
	private final String ALLOWED_PLAYERS_FILE = "allowedPlayers.xml";
	private final String ALLOWED_CLANS_FILE = "allowedClans.xml";


	// __________ INSTANCE VARIABLES __________

	// Directory where we are saving data
	private File saveDataFolder;
	/**
	 * During a save this folder holds the previous files, which saveCancelled copies back.
	 */
	private File tempDataFolder;

	// Files the writers write to; the writers do not close them
	private FileOutputStream fieldsStream;
	private FileOutputStream allowedPlayersStream;
	private FileOutputStream allowedClansStream;

	// Writers
	private XMLStreamWriter fieldsWriter;
	private XMLStreamWriter allowedPlayersWriter;
	private XMLStreamWriter allowedClansWriter;


	// __________ INSTANCE VARIABLES __________

	/**
	 * Constructor
	 */
	public XmlSaver()
	{
		// Initialize default folder
		this.saveDataFolder = new File(Mcclp.getXmlDataFolder(), "recent");
		// Saving targets "recent" until useBackupLocation switches saveDataFolder.
		this.tempDataFolder = new File(Mcclp.getXmlDataFolder(), "temp");
		
		// Create folder and all its required parent folders
		this.saveDataFolder.mkdirs();
		this.tempDataFolder.mkdirs();
	}

	/**
	 * Use the backup folder with the current timestamp
	 */
	public void useBackupLocation()
	{
		// Construct date format
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

		// Generate file name
		final String backupName = sdf.format(System.currentTimeMillis());

		// Define backup folder
		final File backupFolder = new File(Mcclp.getXmlDataFolder(), "backup");
		
		// Use the backup folder
		backupFolder.mkdirs();
		// If a backup folder with this second-resolution name already exists, a suffix is added:
		// name, then "name [1]", then "name [2]". This must run before saveStarted so the files go
		// to the backup folder.
		this.saveDataFolder = this.getBackupLocation(backupFolder, backupName, 0);
		this.saveDataFolder.mkdirs();

		// Get the amount of old backups
		final int amountOfBackups = backupFolder.listFiles().length;
		// The count includes the folder just created, and any other entry in the backup folder.
		// With a limit of 5 and 6 entries, the single oldest one is removed.
		if(amountOfBackups > Configuration.maximumAmountOfBackupsBeforeRemovingOldest)
		{
			// We have to delete some old backups
			this.removeOldestBackups(backupFolder, Configuration.maximumAmountOfBackupsBeforeRemovingOldest);
			// The number logged is the surplus counted before removal. For example, 8 entries with
			// a limit of 5 logs 3.
			McclpLogger.getInstance().info("Removed " + (amountOfBackups - Configuration.maximumAmountOfBackupsBeforeRemovingOldest) + " old backup(s)", true);
		}
	}

	/**
	 * Returns a File reference to the first unused backup location of the given name
	 * @param backupFolder Backup folder to test
	 * @param backupName Base name of the backup
	 * @param iteration Suffix number to try, 0 for none
	 * @return File reference
	 */
	private File getBackupLocation(final File backupFolder, final String backupName, final int iteration)
	{
		// Recurses with suffixes 1, 2, … until a name is unused. Each collision adds one call.
		File backupLocation;

		// Check if need to add iteration
		if(iteration == 0)
		{
			// Create actual location
			backupLocation = new File(backupFolder, backupName);
		}
		else
		{
			// Create iteration location
			backupLocation = new File(backupFolder, backupName + " [" + iteration + "]");
		}

		// Check if folder exists
		if(backupLocation.exists())
		{
			// Use the next iteration
			return this.getBackupLocation(backupFolder, backupName, iteration + 1);
		}
		else
		{
			// We found our location
			return backupLocation;
		}
	}

	/**
	 * Removes the oldest backups in the given folder
	 * @param directory Directory containing backups
	 * @param maxBackups Maximum amount of backups to maintain
	 */
	private void removeOldestBackups(final File directory, final int maxBackups)
	{
		// Get all files in the directory
		final File[] files = directory.listFiles();
		final int amountOfBackups = files.length;

		// If we don't have any
		if(amountOfBackups == 0)
		{
			// An empty folder needs no sorting or deleting.
			return;
		}
		else if(amountOfBackups > maxBackups)
		{
			// We have too many backups
			// Sort them from newest to oldest
			Arrays.sort(files, new Comparator<File>()
			{
			    @Override
			    public int compare(File o1, File o2)
			    {
			        // Sorting newest first puts every entry past index maxBackups - 1 among the
			        // oldest. With maxBackups 3 and 5 entries, indices 3 and 4 are removed.
			        return Long.compare(o2.lastModified(), o1.lastModified());
			    }
			});

			// Delete all old backups
			for(int index = maxBackups; index < amountOfBackups; index++)
			{
				// Remove the folder and all its sub directories
				FileUtils.removeFolder(files[index]);
			}
		}
		else
		{
			// We don't have to do anything
			return;
		}
	}


	// __________ INHERITED METHODS __________

	@Override
	protected void saveField(final LandProtectionField field) throws Exception
	{
		// Write an element containing the field data
		this.fieldsWriter.writeStartElement("field");

		// Field location
		this.fieldsWriter.writeStartElement("locationWorld");
		// The child element names and their order make up the file format. Keep them in step with
		// whatever reads these files.
		this.fieldsWriter.writeCharacters(field.getLocation().getWorld().getName());
		this.fieldsWriter.writeEndElement();

		this.fieldsWriter.writeStartElement("locationX");
		this.fieldsWriter.writeCharacters(String.valueOf(field.getLocation().getBlockX()));
		this.fieldsWriter.writeEndElement();

		this.fieldsWriter.writeStartElement("locationY");
		this.fieldsWriter.writeCharacters(String.valueOf(field.getLocation().getBlockY()));
		this.fieldsWriter.writeEndElement();

		this.fieldsWriter.writeStartElement("locationZ");
		this.fieldsWriter.writeCharacters(String.valueOf(field.getLocation().getBlockZ()));
		this.fieldsWriter.writeEndElement();

		// Field owner UUID
		this.fieldsWriter.writeStartElement("ownerMostSigBits");
		this.fieldsWriter.writeCharacters(String.valueOf(field.getOwnerUUID().getMostSignificantBits()));
		this.fieldsWriter.writeEndElement();

		this.fieldsWriter.writeStartElement("ownerLeastSigBits");
		this.fieldsWriter.writeCharacters(String.valueOf(field.getOwnerUUID().getLeastSignificantBits()));
		this.fieldsWriter.writeEndElement();

		// Field last owner activity
		this.fieldsWriter.writeStartElement("lastOwnerActivity");
		this.fieldsWriter.writeCharacters(String.valueOf(field.getLastOwnerActivity()));
		this.fieldsWriter.writeEndElement();

		// Field owner name
		this.fieldsWriter.writeStartElement("ownerLastKnownName");
		// XMLStreamWriter.writeCharacters escapes &, < and > in names and identifiers.
		this.fieldsWriter.writeCharacters(field.getOwnerName());
		this.fieldsWriter.writeEndElement();

		// Field identifier
		this.fieldsWriter.writeStartElement("fieldIdentifier");
		this.fieldsWriter.writeCharacters(field.getFieldIdentifier());
		this.fieldsWriter.writeEndElement();

		// Field explosions enabled
		this.fieldsWriter.writeStartElement("explosionsEnabled");
		this.fieldsWriter.writeCharacters(String.valueOf(field.isExplosionsEnabled()));
		this.fieldsWriter.writeEndElement();

		// Field end element
		this.fieldsWriter.writeEndElement();
	}

	@Override
	protected void saveAllowedPlayer(final Location fieldLocation, final UUID uuid, final String lastKnownName) throws Exception
	{
		// Write an element containing the allowed player data
		this.allowedPlayersWriter.writeStartElement("field");

		// Field location
		this.allowedPlayersWriter.writeStartElement("locationWorld");
		this.allowedPlayersWriter.writeCharacters(fieldLocation.getWorld().getName());
		this.allowedPlayersWriter.writeEndElement();

		this.allowedPlayersWriter.writeStartElement("locationX");
		this.allowedPlayersWriter.writeCharacters(String.valueOf(fieldLocation.getBlockX()));
		this.allowedPlayersWriter.writeEndElement();

		this.allowedPlayersWriter.writeStartElement("locationY");
		this.allowedPlayersWriter.writeCharacters(String.valueOf(fieldLocation.getBlockY()));
		this.allowedPlayersWriter.writeEndElement();

		this.allowedPlayersWriter.writeStartElement("locationZ");
		this.allowedPlayersWriter.writeCharacters(String.valueOf(fieldLocation.getBlockZ()));
		this.allowedPlayersWriter.writeEndElement();

		// Allowed player UUID
		this.allowedPlayersWriter.writeStartElement("playerMostSigBits");
		this.allowedPlayersWriter.writeCharacters(String.valueOf(uuid.getMostSignificantBits()));
		this.allowedPlayersWriter.writeEndElement();

		this.allowedPlayersWriter.writeStartElement("playerLeastSigBits");
		this.allowedPlayersWriter.writeCharacters(String.valueOf(uuid.getLeastSignificantBits()));
		this.allowedPlayersWriter.writeEndElement();

		// Allowed player name
		this.allowedPlayersWriter.writeStartElement("playerLastKnownName");
		this.allowedPlayersWriter.writeCharacters(lastKnownName);
		this.allowedPlayersWriter.writeEndElement();

		// Field end element
		this.allowedPlayersWriter.writeEndElement();
	}

	@Override
	protected void saveAllowedClan(final Location fieldLocation, final String clan) throws Exception
	{
		// Write an element containing the allowed clan data
		this.allowedClansWriter.writeStartElement("field");

		// Field location
		this.allowedClansWriter.writeStartElement("locationWorld");
		this.allowedClansWriter.writeCharacters(fieldLocation.getWorld().getName());
		this.allowedClansWriter.writeEndElement();

		this.allowedClansWriter.writeStartElement("locationX");
		this.allowedClansWriter.writeCharacters(String.valueOf(fieldLocation.getBlockX()));
		this.allowedClansWriter.writeEndElement();

		this.allowedClansWriter.writeStartElement("locationY");
		this.allowedClansWriter.writeCharacters(String.valueOf(fieldLocation.getBlockY()));
		this.allowedClansWriter.writeEndElement();

		this.allowedClansWriter.writeStartElement("locationZ");
		this.allowedClansWriter.writeCharacters(String.valueOf(fieldLocation.getBlockZ()));
		this.allowedClansWriter.writeEndElement();

		// Allowed clan
		this.allowedClansWriter.writeStartElement("clan");
		this.allowedClansWriter.writeCharacters(clan);
		this.allowedClansWriter.writeEndElement();

		// Field end element
		this.allowedClansWriter.writeEndElement();
	}

	/**
	 * saveDataFolder must already be chosen, because every file in this method is resolved against
	 * it.
	 */
	@Override
	protected void saveStarted() throws Exception
	{
		// Copy the current files to the temporary directory
		final File fieldsFile = new File(this.saveDataFolder, this.FIELDS_FILE);
		final File allowedPlayersFile = new File(this.saveDataFolder, this.ALLOWED_PLAYERS_FILE);
		final File allowedClansFile = new File(this.saveDataFolder, this.ALLOWED_CLANS_FILE);
		final File tempFieldsFile = new File(this.tempDataFolder, this.FIELDS_FILE);
		final File tempAllowedPlayersFile = new File(this.tempDataFolder, this.ALLOWED_PLAYERS_FILE);
		final File tempAllowedClansFile = new File(this.tempDataFolder, this.ALLOWED_CLANS_FILE);

		// Copy all files
		FileUtils.copyFile(fieldsFile, tempFieldsFile);
		FileUtils.copyFile(allowedPlayersFile, tempAllowedPlayersFile);
		FileUtils.copyFile(allowedClansFile, tempAllowedClansFile);

		// Opening the stream empties fields.xml right away, so from here on only the temp copy
		// holds the old data.
		this.fieldsStream = new FileOutputStream(fieldsFile);
		XMLOutputFactory xmlOutFact = XMLOutputFactory.newInstance();
		this.fieldsWriter = xmlOutFact.createXMLStreamWriter(this.fieldsStream, "UTF-8");

		this.allowedPlayersStream = new FileOutputStream(allowedPlayersFile);
		this.allowedPlayersWriter = xmlOutFact.createXMLStreamWriter(this.allowedPlayersStream, "UTF-8");

		this.allowedClansStream = new FileOutputStream(allowedClansFile);
		this.allowedClansWriter = xmlOutFact.createXMLStreamWriter(this.allowedClansStream, "UTF-8");

		// Build document
		this.fieldsWriter.writeStartDocument("UTF-8", "1.0");
		this.allowedPlayersWriter.writeStartDocument("UTF-8", "1.0");
		this.allowedClansWriter.writeStartDocument("UTF-8", "1.0");

		// Add root elements
		this.fieldsWriter.writeStartElement("fields");
		this.allowedPlayersWriter.writeStartElement("allowedPlayers");
		this.allowedClansWriter.writeStartElement("allowedClans");
	}

	@Override
	protected void saveFinished() throws Exception
	{
		// Write end of root elements
		this.fieldsWriter.writeEndElement();
		this.allowedPlayersWriter.writeEndElement();
		this.allowedClansWriter.writeEndElement();
		
		// Write end of document
		this.fieldsWriter.writeEndDocument();
		this.allowedPlayersWriter.writeEndDocument();
		this.allowedClansWriter.writeEndDocument();

		// Save to file
		this.fieldsWriter.flush();
		this.allowedPlayersWriter.flush();
		this.allowedClansWriter.flush();
		this.closeStreams();

		// We can delete the temporary files now
		final File tempFieldsFile = new File(this.tempDataFolder, this.FIELDS_FILE);
		final File tempAllowedPlayersFile = new File(this.tempDataFolder, this.ALLOWED_PLAYERS_FILE);
		final File tempAllowedClansFile = new File(this.tempDataFolder, this.ALLOWED_CLANS_FILE);

		// These lines are reached only if every write and flush succeeded. If anything throws
		// earlier, the temp copies remain for saveCancelled.
		tempFieldsFile.delete();
		tempAllowedPlayersFile.delete();
		tempAllowedClansFile.delete();
	}
	
	@Override
	protected void saveCancelled()
	{
		// Restore the files from the temporary directory
		final File fieldsFile = new File(this.saveDataFolder, this.FIELDS_FILE);
		final File allowedPlayersFile = new File(this.saveDataFolder, this.ALLOWED_PLAYERS_FILE);
		final File allowedClansFile = new File(this.saveDataFolder, this.ALLOWED_CLANS_FILE);
		final File tempFieldsFile = new File(this.tempDataFolder, this.FIELDS_FILE);
		final File tempAllowedPlayersFile = new File(this.tempDataFolder, this.ALLOWED_PLAYERS_FILE);
		final File tempAllowedClansFile = new File(this.tempDataFolder, this.ALLOWED_CLANS_FILE);

		// Try to restore all files
		try
		{
			// The files are closed, then restoring overwrites the partly written files. If one step
			// throws, the steps after it are skipped and the exception is printed.
			this.closeStreams();
			FileUtils.copyFile(tempFieldsFile, fieldsFile);
			FileUtils.copyFile(tempAllowedPlayersFile, allowedPlayersFile);
			FileUtils.copyFile(tempAllowedClansFile, allowedClansFile);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	// __________ INHERITED METHODS __________

	/**
	 * Closes the files that saveStarted opened
	 */
	private void closeStreams() throws IOException
	{
		for(final FileOutputStream stream : new FileOutputStream[] {this.fieldsStream, this.allowedPlayersStream, this.allowedClansStream})
		{
			if(stream != null)
			{
				stream.close();
			}
		}
	}
}
