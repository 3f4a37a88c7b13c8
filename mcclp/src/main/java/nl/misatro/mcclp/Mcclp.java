/*
 * Bukkit plugin entry point for land protection: enabling reads the config, chooses database or
 * XML storage, loads saved fields, schedules backups and hourly connection checks, then registers
 * the listeners and the /field command. Disabling saves back to whichever store
 * `Configuration.useDatabase` names at that moment. Database use can be switched off at several
 * checkpoints during enable, so later code reads the flag again rather than the config value.
 * Static fields hold the plugin instance and the hooked MCClans, UUIDCacher and WorldGuard plugins
 * so other classes can reach them without a reference.
 */
package nl.misatro.mcclp;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import nl.misatro.mcclp.commands.McclpCommandExecutor;
import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.database.DatabaseConnectionOwner;
import nl.misatro.mcclp.database.DatabaseHandler;
import nl.misatro.mcclp.database.TaskExecutor;
import nl.misatro.mcclp.economy.EconomyHandler;
import nl.misatro.mcclp.enums.DBMSType;
import nl.misatro.mcclp.listeners.LandControlBlockBreakEvent;
import nl.misatro.mcclp.listeners.LandControlBlockPlaceEvent;
import nl.misatro.mcclp.listeners.LandControlBlockPlaceEventForFieldCreation;
import nl.misatro.mcclp.listeners.LandControlEntityDamageByEntityEvent;
import nl.misatro.mcclp.listeners.LandControlEntityExplodeEvent;
import nl.misatro.mcclp.listeners.LandControlHangingBreakByEntityEvent;
import nl.misatro.mcclp.listeners.LandControlHangingPlaceEvent;
import nl.misatro.mcclp.listeners.LandControlPlayerBucketListener;
import nl.misatro.mcclp.listeners.PlayerCommandPreprocessListener;
import nl.misatro.mcclp.listeners.PlayerQuitListener;
import nl.misatro.mcclp.utils.ConfigReader;
import nl.misatro.mcclp.utils.FileUtils;
import nl.misatro.mcclp.utils.McclpLogger;
import nl.misatro.uuidcacher.api.UUIDCacherAPI;
import nl.riebie.mcclans.api.MCClansAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Mcclp extends JavaPlugin
{
	/**
	 * Set in the constructor, so `getPlugin()` and `getXmlDataFolder()` work as soon as Bukkit
	 * builds the plugin, before `onEnable` runs.
	 */
	private static Mcclp MCCLC_PLUGIN_INSTANCE;
	private static UUIDCacherAPI uuidCacherAPI;
	private static MCClansAPI mcClansAPI;
	private static WorldGuardPlugin worldGuardPlugin;

	public Mcclp()
	{
		super();
		MCCLC_PLUGIN_INSTANCE = this;
	}
	
	public static File getXmlDataFolder()
	{
		return new File(getPlugin().getDataFolder(), "data");
	}
	
	@Override
	public void onEnable()
	{
		McclpLogger.getInstance().initialize(getLogger());
		
		// Bukkit's `getPlugin` returns null for a plugin that isn't installed, which leaves the
		// matching field null; a plugin of another type under that name would fail the cast here.
		mcClansAPI = (MCClansAPI) Bukkit.getServer().getPluginManager().getPlugin("MCClans");
		uuidCacherAPI = (UUIDCacherAPI) Bukkit.getServer().getPluginManager().getPlugin("UUIDCacher");
		worldGuardPlugin = (WorldGuardPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
		
		// Must run before the checks below, which read the database settings it stores.
		reloadSettings();

		// An unknown DBMS name doesn't stop the plugin; it falls back to XML storage.
		if (Configuration.useDatabase && Configuration.dbmsType.equals(DBMSType.UNRECOGNISED))
		{
			Configuration.useDatabase = false;
			McclpLogger.getInstance().warning("Could not recognise 'dbms-type' in config. "
					+ "Deactivating database usage for MCClans Land Protection", true);
		}
		
		if (Configuration.useDatabase)
		{
			// A failed connection likewise falls back to XML, so the next check sees the final
			// decision.
			if (!DatabaseHandler.getInstance().setupConnection())
			{
				Configuration.useDatabase = false;
				McclpLogger.getInstance().warning("Failed to setup connection with database " + Configuration.databaseName + ". "
						+ "Deactivating database usage for MCClans Land Protection", true);	
			}
		}
		
		// Re-checked after both fallbacks, so this branch runs only with a recognised DBMS and an
		// open connection.
		if (Configuration.useDatabase)
		{
			DatabaseHandler.getInstance().setupDatabase();
			McclpLogger.getInstance().info("Starting load from database...", true);
			long databaseLoadStartTime = System.currentTimeMillis();
			if (DatabaseHandler.getInstance().load())
			{
				McclpLogger.getInstance().info("Finished loading in: " + (System.currentTimeMillis() - databaseLoadStartTime) + "ms", true);
			}
			else
			{
				// Inactive-field removal below still runs after a failed database load, unlike the
				// XML branch, where it runs only after a successful load.
				McclpLogger.getInstance().severe("Error loading database! Nothing is saved over its tables on disable", true);
			}
			DatabaseHandler.getInstance().removeMarkedInactiveFields();
			McclpLogger.getInstance().info("Database updater starting...", false);
			
			// A failed start only skips the success message; the polling task is still registered.
			if (TaskExecutor.getInstance().initialize())
			{
				McclpLogger.getInstance().info("Database updater successfully started", false);
			}
			
			registerDatabasePollingTask();
		}
		else
		{
			McclpLogger.getInstance().info("Starting load from xml...", true);
			long databaseLoadStartTime = System.currentTimeMillis();
			
			if (DatabaseHandler.getInstance().load())
			{
				McclpLogger.getInstance().info("Finished loading in: " + (System.currentTimeMillis() - databaseLoadStartTime) + "ms", true);
				DatabaseHandler.getInstance().removeMarkedInactiveFields();
			}
			else
			{
				McclpLogger.getInstance().info("No data loaded from xml", true);
			}
		}
		
		// A value of 0 turns periodic backups off in both storage modes.
		if (Configuration.createBackupAfterHours != 0)
		{
			registerBackupTask();
		}
		
		//Register commands & listeners
		getServer().getPluginManager().registerEvents(new PlayerQuitListener(), this);
		getServer().getPluginManager().registerEvents(new LandControlPlayerBucketListener(), this);
		getServer().getPluginManager().registerEvents(new LandControlBlockPlaceEventForFieldCreation(), this);
		getServer().getPluginManager().registerEvents(new LandControlBlockPlaceEvent(), this);
		getServer().getPluginManager().registerEvents(new LandControlBlockBreakEvent(), this);
		getServer().getPluginManager().registerEvents(new LandControlHangingPlaceEvent(), this);
		getServer().getPluginManager().registerEvents(new LandControlHangingBreakByEntityEvent(), this);
		getServer().getPluginManager().registerEvents(new LandControlEntityDamageByEntityEvent(), this);
		getServer().getPluginManager().registerEvents(new LandControlEntityExplodeEvent(), this);
		getServer().getPluginManager().registerEvents(PlayerCommandPreprocessListener.getInstance(), this);
		getServer().getPluginCommand("field").setExecutor(new McclpCommandExecutor());
	}

	@Override
	public void onDisable()
	{
		// Reads the flag as onEnable or a later settings reload left it, so the save goes to the
		// store that was chosen.
		if (Configuration.useDatabase)
		{
			McclpLogger.getInstance().info("Database updater shutting down...", false);
			
			TaskExecutor.getInstance().terminate();
			
			McclpLogger.getInstance().info("Database updater successfully shut down", false);	
			McclpLogger.getInstance().info("Starting save to database...", true);
			
			long databaseSaveStartTime = System.currentTimeMillis();
			
			if (DatabaseHandler.getInstance().save())
			{		
				McclpLogger.getInstance().info("Successfully saved to database in: " 
						+ (System.currentTimeMillis() - databaseSaveStartTime) + "ms", true);
			}
			else
			{
				McclpLogger.getInstance().severe("Error saving database!", true);
			}
			
			// Closed only after the save, which still needs the connection.
			DatabaseConnectionOwner.getInstance().close();
		}
		else
		{
			McclpLogger.getInstance().info("Starting save to xml...", true);
			long databaseSaveStartTime = System.currentTimeMillis();
			
			if (DatabaseHandler.getInstance().save())
			{		
				McclpLogger.getInstance().info("Successfully saved to xml in: " 
						+ (System.currentTimeMillis() - databaseSaveStartTime) + "ms", true);
			}
			else
			{
				McclpLogger.getInstance().severe("Error saving xml!", true);
			}
		}
	}

	/**
	 * Fills missing config keys with defaults, writes the file, then copies every value into the
	 * static Configuration fields and the alias listener; call it after `Configuration.reset()`,
	 * as `reloadSettings` does.
	 */
	public void loadSettings()
	{
		FileConfiguration config = this.getConfig();
		
		ConfigurationSection section = config.getConfigurationSection("GENERAL");
		
		if(section == null)
		{
			section = config.createSection("GENERAL");
		}
		
		// These defaults reach the file only through `copyDefaults(true)` below, and only for keys
		// that are absent.
		section.addDefault("debugging", false);
		section.addDefault("use-permissions", false);
		section.addDefault("use-economy", false);
		section.addDefault("remove-inactive-fields-after-days", 60);
		section.addDefault("safety-border-size", 5);
		section.addDefault("field-refund-percentage", 80);
		section.addDefault("blocked-worlds", "");
		section.addDefault("create-backup-after-hours", 24);
		section.addDefault("maximum-amount-of-backups-before-removing-oldest", 14);
		
		section = config.getConfigurationSection("FIELDS");
		
		// The example field is added only when the whole section is missing, so an existing but
		// empty FIELDS section gets no example.
		if(section == null)
		{
			section = config.createSection("FIELDS");
			section.addDefault("2-0", "10, 2, Example Grass Field, 5");
		}
		
		section = config.getConfigurationSection("DATABASE SETTINGS");
		
		if(section == null)
		{
			section = config.createSection("DATABASE SETTINGS");
		}
		
		section.addDefault("use-database", false);
		section.addDefault("dbms-type", "mysql");
		section.addDefault("database-server-port", 3306);
		section.addDefault("database-server", "localhost");
		section.addDefault("database-name", "database_name");
		section.addDefault("database-server-user", "user");
		section.addDefault("database-server-password", "password");
	
		section = config.getConfigurationSection("COMMAND ALIASES");
		
		if(section == null)
		{
			section = config.createSection("COMMAND ALIASES");
			section.addDefault("/f", "/field");
		}
		
		// Config is saved and fetched again so the values read below include the defaults just
		// merged in.
		config.options().copyDefaults(true);
		this.saveConfig();
		config = getConfig();
		section = config.getConfigurationSection("GENERAL");
		Configuration.debugging = section.getBoolean("debugging");
		Configuration.usePermissions = section.getBoolean("use-permissions");
		Configuration.useEconomy = section.getBoolean("use-economy");
		Configuration.removeInactiveFieldsAfterDays = section.getInt("remove-inactive-fields-after-days");
		Configuration.safetyBorder = section.getInt("safety-border-size");
		Configuration.fieldRefundPercentage = section.getInt("field-refund-percentage");
		String blockedWorlds = section.getString("blocked-worlds").toLowerCase();
		// Lower-cased, then split on commas with surrounding spaces dropped; "World_A , Nether"
		// becomes ["world_a", "nether"].
		Configuration.blockedWorlds = Arrays.asList(blockedWorlds.split("\\s*,\\s*"));
		Configuration.createBackupAfterHours = section.getInt("create-backup-after-hours");
		Configuration.maximumAmountOfBackupsBeforeRemovingOldest = section.getInt("maximum-amount-of-backups-before-removing-oldest");
		
		section = config.getConfigurationSection("FIELDS");
		Map<String, Object> fieldMap = section.getValues(false);
		
		// Each key names a block, such as the default "2-0", which ConfigReader splits into a
		// material id and a meta value; the comma-separated value string holds the rest of the
		// settings.
		for (Map.Entry<String, Object> entry : fieldMap.entrySet()) 
		{
		    String key = entry.getKey();
		    int materialId = ConfigReader.getMaterial(key);
		    short metaId = ConfigReader.getMeta(key);
		    
		    String value = (String) entry.getValue();
		    List<String> values = ConfigReader.getValues(value);
		    int radius = ConfigReader.getRadius(values);
		    int maxAmountOfFields = ConfigReader.getMaxAmountOfFields(values);
		    String fieldName = ConfigReader.getFieldName(values);
		    double price = 0;
		    
		    // Price is forced to 0 when economy is off; `setupEconomy` runs after this method, so
		    // prices read here stay set even if the Vault hook then fails and turns economy off.
		    if (!Configuration.useEconomy)
		    {
		    	price = 0;
		    }
		    else
		    {
		    	price = ConfigReader.getPrice(values);
		    }
		    
		    // Entries whose key gives material id 0 are skipped and get no field settings.
		    if (materialId == 0)
		    {
		    	continue;
		    }
		    
		    Material material = Material.getMaterial(materialId);
			Configuration.putFieldSettingsForMaterial(material, metaId, radius, maxAmountOfFields, fieldName, price);
		}

		section = config.getConfigurationSection("DATABASE SETTINGS");
		Configuration.useDatabase = section.getBoolean("use-database");
		Configuration.dbmsType = DBMSType.getType(section.getString("dbms-type"));
		Configuration.databasePort = section.getInt("database-server-port");
		Configuration.databaseIP = section.getString("database-server");
		Configuration.databaseName = section.getString("database-name");
		Configuration.databaseUser = section.getString("database-server-user");
		Configuration.databasePassword = section.getString("database-server-password");	

		section = config.getConfigurationSection("COMMAND ALIASES");
		// Cleared first so aliases removed from the config don't survive a reload.
		PlayerCommandPreprocessListener.getInstance().clearAliases();
		Map<String, Object> aliases = section.getValues(false);

		for (Map.Entry<String, Object> entry : aliases.entrySet()) 
		{
		    String alias = entry.getKey();
		    String command = (String) entry.getValue();

			PlayerCommandPreprocessListener.getInstance().addAlias(alias, command);
		}
		
		// Runs last, once all field settings and general values are stored.
		Configuration.calculateCutOffDistance();
	}
	
	public static WorldGuardPlugin getWorldGuard()
	{
		return worldGuardPlugin;
	}
	
	public static MCClansAPI getMCClansAPI()
	{
		return mcClansAPI;
	}
	
	/**
	 * Unlike the other getters this one is an instance method, though it returns the static field
	 * set in onEnable.
	 */
	public UUIDCacherAPI getUUIDCacher()
	{
		return uuidCacherAPI;
	}
	
	public static Mcclp getPlugin()
	{
		return MCCLC_PLUGIN_INSTANCE;
	}
	
	/**
	 * Hooks Vault's economy provider only when use-economy is on; any failure turns economy off
	 * for this run with a warning instead of stopping the plugin.
	 */
	private void setupEconomy()
	{
		if(Configuration.useEconomy)
		{
			Economy economy = null;
			RegisteredServiceProvider<Economy> economyProvider = null;
			try {
				// Without Vault installed its classes can't be loaded, so NoClassDefFoundError is
				// caught and leaves the provider null, taking the warning path below.
				economyProvider  = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
			} catch (NoClassDefFoundError e) {}
			if (economyProvider != null) {
	            economy = economyProvider.getProvider();
	        }
			
	        if(economy == null)
	        {
	        	Configuration.useEconomy = false;
	        	McclpLogger.getInstance().warning("'use-economy' is enabled, but MCClans Land Protection failed to hook into Vault. "
	        			+ "Starting MCClans Land Protection with 'use-economy' disabled.", true);
	        }
	        else
	        {
	        	EconomyHandler.getInstance().initialize(economy);
	        }
		}
	}

	public void reloadSettings()
	{
		// Reset first so values from an earlier load, such as fields for blocks since removed from
		// the config, don't carry over.
		Configuration.reset();
		this.reloadConfig();
		loadSettings();
		setupEconomy();
	}
	
	/**
	 * Schedules repeating backups, timing the first one from the newest file in the backup folder
	 * so a restart doesn't reset the interval.
	 */
	private void registerBackupTask()
	{
		File backupFolder = new File(Mcclp.getXmlDataFolder(), "backup");
		
		File lastBackup = FileUtils.getLastModifiedFileInFolder(backupFolder);
		
		// With no earlier backup the first one runs after one tick.
		long nextBackupInTicks = 1;
		
		if(lastBackup != null)
		{
			long milisSinceLastBackup = System.currentTimeMillis() - lastBackup.lastModified();
			// For example, a 24 hour interval and a backup made 20 hours ago leave 14,400,000 ms,
			// which is 288,000 ticks.
			long milisTillNextBackup = (Configuration.createBackupAfterHours * 3600000L) - milisSinceLastBackup;
			
			// Clamped so an overdue backup runs after one tick instead of getting a zero or
			// negative delay.
			if (milisTillNextBackup < 50)
			{
				milisTillNextBackup = 50;
			}
			
			// One server tick lasts 50 ms
			nextBackupInTicks = milisTillNextBackup / 50;
		}
		
		// 72,000 ticks per hour (3600 s at 20 ticks per second); 24 hours gives 1,728,000 ticks.
		long delayBetweenBackupsInTicks = Configuration.createBackupAfterHours * 72000L;
		BukkitRunnable runnable = new BukkitRunnable() 
		{            
            @Override
            public void run() 
            {
            	// Runs on the main server thread, since `runTaskTimer` schedules synchronously.
            	DatabaseHandler.getInstance().backup();
            }
        };
        
        runnable.runTaskTimer(Mcclp.getPlugin(), nextBackupInTicks, delayBetweenBackupsInTicks);
        McclpLogger.getInstance().info("Registered backup task to run every " + 
        		delayBetweenBackupsInTicks / 20 + "s (" + delayBetweenBackupsInTicks / 72000 + "h), starting in " + (nextBackupInTicks / 20) + "s", false);
	}
	
	private void registerDatabasePollingTask()
	{
		// Hourly check; the first one runs an hour after enabling, not at startup.
		int delayInSeconds = 3600;
		int delayInTicks = delayInSeconds * 20;
		
		BukkitRunnable runnable = new BukkitRunnable() 
		{            
            @Override
            public void run() 
            {
            	// Reconnects only when the current connection is no longer valid, so a healthy
            	// connection is left alone.
            	if (!DatabaseConnectionOwner.getInstance().isValid())
                {
                	DatabaseConnectionOwner.getInstance().setupConnection();
                }
            }
        };
        
        runnable.runTaskTimer(Mcclp.getPlugin(), delayInTicks, delayInTicks);
        McclpLogger.getInstance().info("Registered database polling task to run every " +
        		delayInSeconds + "s (" + (delayInSeconds / 3600) + "h)", false);
	}
}
