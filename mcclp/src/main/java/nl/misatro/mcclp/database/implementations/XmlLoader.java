package nl.misatro.mcclp.database.implementations;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import nl.misatro.mcclp.Mcclp;
import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.database.interfaces.DataLoader;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads back the three files XmlSaver writes in data/recent and passes each record to the
 * DataLoader callbacks. The element names must match the ones XmlSaver writes.
 */
public class XmlLoader extends DataLoader
{
	// Xml file names
	private static final String FIELDS_FILE = "fields.xml";
	private static final String ALLOWED_PLAYERS_FILE = "allowedPlayers.xml";
	private static final String ALLOWED_CLANS_FILE = "allowedClans.xml";

	// Records read in initialize, one map of element name to text per "field" element
	private List<Map<String, String>> fields;
	private List<Map<String, String>> allowedPlayers;
	private List<Map<String, String>> allowedClans;

	/**
	 * @return whether data/recent holds the three files
	 */
	public static boolean loadFilesPresent()
	{
		final File folder = XmlLoader.getLoadFolder();

		return new File(folder, FIELDS_FILE).exists() && new File(folder, ALLOWED_PLAYERS_FILE).exists()
				&& new File(folder, ALLOWED_CLANS_FILE).exists();
	}

	private static File getLoadFolder()
	{
		return new File(Mcclp.getXmlDataFolder(), "recent");
	}


	// __________ INHERITED METHODS __________

	/**
	 * False when there is nothing to load: the files are missing or cannot be read.
	 */
	@Override
	protected boolean initialize()
	{
		if(!XmlLoader.loadFilesPresent())
		{
			return false;
		}

		try
		{
			final File folder = XmlLoader.getLoadFolder();
			this.fields = this.readRecords(new File(folder, FIELDS_FILE));
			this.allowedPlayers = this.readRecords(new File(folder, ALLOWED_PLAYERS_FILE));
			this.allowedClans = this.readRecords(new File(folder, ALLOWED_CLANS_FILE));
			return true;
		}
		catch(Exception e)
		{
			if(Configuration.debugging)
			{
				e.printStackTrace();
			}
			return false;
		}
	}

	@Override
	protected void loadFields()
	{
		for(Map<String, String> field : this.fields)
		{
			super.loadedField(field.get("locationWorld"), Integer.parseInt(field.get("locationX")),
					Integer.parseInt(field.get("locationY")), Integer.parseInt(field.get("locationZ")),
					Long.parseLong(field.get("ownerMostSigBits")), Long.parseLong(field.get("ownerLeastSigBits")),
					Long.parseLong(field.get("lastOwnerActivity")), field.get("ownerLastKnownName"),
					field.get("fieldIdentifier"), Boolean.parseBoolean(field.get("explosionsEnabled")));
		}
	}

	@Override
	protected void loadAllowedPlayers()
	{
		for(Map<String, String> allowedPlayer : this.allowedPlayers)
		{
			super.loadedAllowedPlayer(allowedPlayer.get("locationWorld"), Integer.parseInt(allowedPlayer.get("locationX")),
					Integer.parseInt(allowedPlayer.get("locationY")), Integer.parseInt(allowedPlayer.get("locationZ")),
					Long.parseLong(allowedPlayer.get("playerMostSigBits")), Long.parseLong(allowedPlayer.get("playerLeastSigBits")),
					allowedPlayer.get("playerLastKnownName"));
		}
	}

	@Override
	protected void loadAllowedClans()
	{
		for(Map<String, String> allowedClan : this.allowedClans)
		{
			super.loadedAllowedClan(allowedClan.get("locationWorld"), Integer.parseInt(allowedClan.get("locationX")),
					Integer.parseInt(allowedClan.get("locationY")), Integer.parseInt(allowedClan.get("locationZ")),
					allowedClan.get("clan"));
		}
	}

	// __________ INHERITED METHODS __________

	/**
	 * Reads every "field" element of the file as a map of its child elements' names to their text.
	 */
	private List<Map<String, String>> readRecords(final File file) throws Exception
	{
		final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		final NodeList elements = document.getElementsByTagName("field");
		final List<Map<String, String>> records = new ArrayList<Map<String, String>>();

		for(int index = 0; index < elements.getLength(); index++)
		{
			final Map<String, String> record = new HashMap<String, String>();
			final NodeList children = elements.item(index).getChildNodes();

			for(int childIndex = 0; childIndex < children.getLength(); childIndex++)
			{
				final Node child = children.item(childIndex);
				record.put(child.getNodeName(), child.getTextContent());
			}

			records.add(record);
		}

		return records;
	}
}
