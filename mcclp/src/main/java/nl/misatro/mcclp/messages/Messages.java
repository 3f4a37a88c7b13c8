/*
 * Builds chat messages about land protection fields and sends them to a Bukkit CommandSender.
 * Fixed texts are wrapped in a base color or a warning color. Variable parts such as field names,
 * player names and prices switch to a highlight color and then back to the base color. The list
 * and info views pass their data to the table classes: each method builds a table with an adapter
 * that fills one row per item, defines the columns, and then draws the requested page to the
 * sender. Every member is static, and no state is kept between calls other than the color
 * constants.
 */
package nl.misatro.mcclp.messages;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.config.FieldSettings;
import nl.misatro.mcclp.datamodel.AllowedPlayer;
import nl.misatro.mcclp.datamodel.LandProtection;
import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.table.HorizontalTable;
import nl.misatro.mcclp.table.Row;
import nl.misatro.mcclp.table.TableAdapter;
import nl.misatro.mcclp.table.VerticalTable;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Messages {

    /** Generic messages */
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_USE_THIS_COMMAND = "You do not have permission to use this command";
    /**
     * These texts are public so callers can reuse them. Several send methods below prefix one of
     * them with a color instead of repeating the wording.
     */
    public static final String THIS_COMMAND_HAS_NO_INFORMATION_TO_DISPLAY = "This command has no information to display";
    public static final String PAGE_DOES_NOT_EXIST = "Page does not exist";
    public static final String YOU_NEED_TO_BE_A_PLAYER_TO_PERFORM_THIS_COMMAND = "You need to be a player to perform this command";
    public static final String CONFIGURATION_RELOADED = "Configuration reloaded";
    public static final String SYSTEM_BACKUP_INITIATED = "System backup initiated";
    public static final String NO_TABLE_TO_BROWSE = "There is no table to browse";
    public static final String FOR_ALL_COMMANDS_TYPE = "For all commands type /field help";
    public static final String CANNOT_PLACE_FIELD_THIS_CLOSE_TO_WG = "You cannot place this field so close to a WorldGuard protected area";


    /**
     * Base colors for normal and warning lines. The highlight colors below mark the variable parts
     * inside a line, and each message switches back to its base color after a highlight.
     */
    private static final ChatColor BASIC_CHAT_COLOR = ChatColor.DARK_GREEN;
    private static final ChatColor WARNING_CHAT_COLOR = ChatColor.RED;

    private static final ChatColor BASIC_HIGHLIGHT = ChatColor.GREEN;
    private static final ChatColor WARNING_HIGHLIGHT = ChatColor.WHITE;


    /**
     * Unlike most fixed messages below, this one and sendWarningMessage end the text with RESET.
     */
    public static void sendBasicMessage(CommandSender commandSender, String message) {
        commandSender.sendMessage(BASIC_CHAT_COLOR + message + ChatColor.RESET);
    }

    public static void sendWarningMessage(CommandSender commandSender, String message) {
       commandSender.sendMessage(WARNING_CHAT_COLOR + message + ChatColor.RESET);
    }

    /**
     * Returns the text instead of sending it, so callers can embed it in other text, and the
     * trailing RESET stops the red at that point. It uses ChatColor.RED directly, so it stays red
     * even if WARNING_CHAT_COLOR is changed.
     */
    public static String getWarningMessage(String message) {
        return ChatColor.RED + message + ChatColor.RESET;
    }

    /**
     * The wording differs from the YOU_DO_NOT_HAVE_PERMISSION_TO_USE_THIS_COMMAND constant, so the
     * text players see depends on which of the two a caller uses.
     */
    public static void sendYouDoNotHaveTheRequiredPermissionForThisCommand(CommandSender commandSender) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "You do not have the required permission for this command");
    }

    public static void sendLandControlOnMessage(CommandSender commandSender) {
        commandSender.sendMessage(BASIC_CHAT_COLOR + "Land Protection Field placement enabled");
    }

    public static void sendLandControlOffMessage(CommandSender commandSender) {
        commandSender.sendMessage(BASIC_CHAT_COLOR + "Land Protection Field placement disabled");
    }

    public static void sendLandControlFieldPlaced(CommandSender commandSender, String fieldName) {
        // The field name is shown in the highlight color and the rest in the base color: a name
        // "Small Field" appears highlighted, followed by " placed".
        commandSender.sendMessage(BASIC_HIGHLIGHT + fieldName + BASIC_CHAT_COLOR + " placed");
    }

    public static void sendLandControlFieldPlacedAndCharged(CommandSender commandSender, String fieldName, double price) {
        // The price is appended by plain concatenation of a double, so a price of 50 prints as
        // "50.0", with no currency formatting or rounding.
        commandSender.sendMessage(BASIC_HIGHLIGHT + fieldName + BASIC_CHAT_COLOR + " placed. Charged: " + BASIC_HIGHLIGHT + price);
    }

    public static void sendLandControlFieldCannotPlaceIsNotALandControlFieldBlock(CommandSender commandSender) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Cannot place Land Protection Field. This block is not a Land Protection Field Block");
    }

    public static void sendNotEnoughCurrencyToPlaceField(CommandSender commandSender, String fieldName, double price) {
        // Same layout as the placement messages, in warning colors: the field name and the
        // required price are highlighted, and the price prints as a raw double.
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Not enough currency to place " + WARNING_HIGHLIGHT + fieldName + WARNING_CHAT_COLOR + ". Currency required: " + WARNING_HIGHLIGHT + price);
    }

    public static void sendAlreadyAtMaxLandControlFields(CommandSender commandSender, String fieldName, int maxFields) {
        // maxFields is whatever limit the caller passes, shown highlighted after the text.
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Cannot place " + WARNING_HIGHLIGHT + fieldName + WARNING_CHAT_COLOR + ". Maximum of this field type already reached: " + WARNING_HIGHLIGHT + maxFields);
    }

    public static void sendLandControlFieldCannotPlaceAnotherFieldTooClose(CommandSender commandSender, String fieldName) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Cannot place " + WARNING_HIGHLIGHT + fieldName + WARNING_CHAT_COLOR + ". Too close to another field");
    }

    public static void sendCannotModifyBlocksInThisField(CommandSender commandSender) {
        commandSender.sendMessage(WARNING_CHAT_COLOR +  "You have no access to modify blocks in this field");
    }

    /**
     * Serves both players and clans: playerName carries whichever name was added, and the removal
     * message below works the same way.
     */
    public static void sendAddedPlayerOrClanAccessToField(CommandSender commandSender, String fieldName, String playerName) {
        commandSender.sendMessage(BASIC_CHAT_COLOR + "Access to " + BASIC_HIGHLIGHT + fieldName + BASIC_CHAT_COLOR + " added for: " + BASIC_HIGHLIGHT + playerName);
    }

    public static void sendRemovedPlayerOrClanAccessToField(CommandSender commandSender, String fieldName, String playerName) {
        commandSender.sendMessage(BASIC_CHAT_COLOR + "Access to " + BASIC_HIGHLIGHT + fieldName + BASIC_CHAT_COLOR  + " removed for: " + BASIC_HIGHLIGHT + playerName);
    }

    public static void sendPlayerAlreadyHasAccessToField(CommandSender commandSender, String fieldName, String playerName) {
        // The player and clan variants below differ only in the leading word. Each highlights the
        // name and the field name.
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Player " + WARNING_HIGHLIGHT + playerName + WARNING_CHAT_COLOR + " already has access to " + WARNING_HIGHLIGHT + fieldName);
    }

    public static void sendPlayerAlreadyHasNoAccessToField(CommandSender commandSender, String fieldName, String playerName) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Player " + WARNING_HIGHLIGHT + playerName + WARNING_CHAT_COLOR + " already has no access to " + WARNING_HIGHLIGHT + fieldName);
    }

    public static void sendClanAlreadyHasAccessToField(CommandSender commandSender, String fieldName, String clanName) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Clan " + WARNING_HIGHLIGHT + clanName + WARNING_CHAT_COLOR + " already has access to " + WARNING_HIGHLIGHT + fieldName);
    }

    public static void sendClanAlreadyHasNoAccessToField(CommandSender commandSender, String fieldName, String clanName) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Clan " + WARNING_HIGHLIGHT + clanName + WARNING_CHAT_COLOR + " already has no access to " + WARNING_HIGHLIGHT + fieldName);
    }

    public static void sendNoAccessToFieldProperties(CommandSender commandSender, String fieldName) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "You do not have access to the properties of this " + WARNING_HIGHLIGHT + fieldName);
    }

    public static void sendFieldPropertyUpdated(CommandSender commandSender, String fieldName) {
        commandSender.sendMessage(BASIC_CHAT_COLOR + "Field property updated for this " + BASIC_HIGHLIGHT + fieldName);
    }

    public static void sendInstructionsForExplosionsFlagCommand(CommandSender commandSender) {
        // The usage text is fixed, so it must be edited by hand if the arguments of the explosions
        // flag command change.
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Correct command usage: /field flag explosions <on/off>");
    }

    public static void sendNoLandControlFieldFound(CommandSender commandSender) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "No Land Protection Field found in the area");
    }

    public static void sendYouNeedToBeAPlayerToPerformThisCommand(CommandSender commandSender) {
        // Uses the public constant so this text matches anywhere else the same constant is sent.
        commandSender.sendMessage(WARNING_CHAT_COLOR + YOU_NEED_TO_BE_A_PLAYER_TO_PERFORM_THIS_COMMAND);
    }

    public static void sendYouAreNotTheOwnerOfThisLandProtectionField(CommandSender commandSender) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Cannot remove this Land Protection Field. You are not the owner");
    }

    public static void sendYouNeedToBeInLandControlFieldPlaceModeToRemoveFields(CommandSender commandSender) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Cannot remove this Land Protection Field. You are not in Field place mode. Type: /field on");
    }

    public static void sendSuccessfullyRemovedLandProtectionField(CommandSender commandSender) {
        commandSender.sendMessage(BASIC_CHAT_COLOR + "Successfully removed Land Protection Field");
    }

    public static void sendSuccessfullyRemovedLandProtectionFieldRefund(CommandSender commandSender, double refund) {
        // The refund is concatenated as a raw double, the same as the price in the placement
        // messages.
        commandSender.sendMessage(BASIC_CHAT_COLOR + "Successfully removed Land Protection Field. Refund: " + BASIC_HIGHLIGHT + refund);
    }

    public static void sendAccessList(CommandSender commandSender, LandProtectionField field, int page) {

        // The list is built in two passes: clans first, each prefixed with "c:" to tell it apart
        // from a player, then players. For example, clans [Red] and players [Alex] give ["c:Red",
        // "Alex"].
        List<AllowedPlayer> allowedPlayers = field.getAllowedPlayers();
        List<String> allowedClans = field.getAllowedClans();

        List<String> access = new ArrayList<>();
        for (String allowedClan : allowedClans) {
            access.add("c:" + allowedClan);
        }
        for (AllowedPlayer allowedPlayer : allowedPlayers) {
            // Players are listed by their stored last known name. No name lookup is done here.
            access.add(allowedPlayer.getLastKnownName());
        }

        // The adapter puts each entry into the single "Access list" column and ignores the row
        // index i. The column key must match the one defined below.
        HorizontalTable<String> table = new HorizontalTable<>("Access list of this " + field.getFieldSettings().getFieldName(), 5, new TableAdapter<String>() {
            @Override
            public void fillRow(Row row, String name, int i) {
                row.setValue("Access list", name);
            }
        });
        table.defineColumn("Access list", 0);
        // The owner is not part of the list built above, so the owner is shown through the table's
        // message instead of as a row.
        table.setMessage(ChatColor.DARK_GREEN + "Owner: " + ChatColor.RESET + field.getOwnerName());
        // Only the requested page of the combined clan and player list is drawn to the sender.
        table.draw(access, page, commandSender);
    }

    public static void sendFieldInfo(CommandSender commandSender, LandProtectionField field) {

        VerticalTable table = new VerticalTable(" Field info of this " + field.getFieldSettings().getFieldName(), 0);
        table.setValue("Block", field.getFieldIdentifier());
        table.setValue("Owner", field.getOwnerName());

        Location fieldLocation = field.getLocation();
        // Shows block (integer) coordinates: gray labels, values reset to the default color, then
        // the world name in gray. getWorld() is dereferenced directly, so the location must carry
        // a world. The same format is built again in the owned and all-fields tables, so a change
        // here should be copied there.
        table.setValue("Location", ChatColor.GRAY + "X:" + ChatColor.RESET + fieldLocation.getBlockX() + ChatColor.GRAY + " Y:" + ChatColor.RESET + fieldLocation.getBlockY() + ChatColor.GRAY + " Z:" + ChatColor.RESET + fieldLocation.getBlockZ() + " " + ChatColor.GRAY + fieldLocation.getWorld().getName());

        String explosionsEnabled;
        // The explosions setting is shown as a colored word, green ON or red OFF, instead of a raw
        // boolean.
        if (field.isExplosionsEnabled()) {
            explosionsEnabled = ChatColor.GREEN + "ON";
        } else {
            explosionsEnabled = ChatColor.RED + "OFF";
        }
        table.setValue("Explosions", explosionsEnabled);
        table.draw(commandSender, 0);
    }

    public static void sendAvailableConfiguredFields(CommandSender commandSender, int page) {

        // One row per configured field type. The list is read from
        // Configuration.getFieldSettings() on each call, not cached here.
        HorizontalTable<FieldSettings> table = new HorizontalTable<>("Available Land Protection Fields", 5, new TableAdapter<FieldSettings>() {
            @Override
            public void fillRow(Row row, FieldSettings fieldSettings, int i) {
                row.setValue("Name", fieldSettings.getFieldName());
                row.setValue("Block", fieldSettings.getIdentifier());
                // Numeric settings are turned into text with String.valueOf, with no padding or
                // units added.
                row.setValue("Radius", String.valueOf(fieldSettings.getRadius()));
                row.setValue("Max", String.valueOf(fieldSettings.getMaxAmountOfFields()));
                row.setValue("Price", String.valueOf(fieldSettings.getPrice()));
            }
        });

        // Column keys must match the keys set in fillRow. The second arguments rise from left to
        // right (0, 30, 54, 63, 70), and only "Name" is given the extra true flag.
        table.defineColumn("Name", 0, true);
        table.defineColumn("Block", 30);
        table.defineColumn("Radius", 54);
        table.defineColumn("Max", 63);
        table.defineColumn("Price", 70);

        table.draw(Configuration.getFieldSettings(), page, commandSender);
    }

    public static void sendPlayersOwnedFields(Player player, int page) {
        // Kept as a final local so the anonymous adapter can read it when each row is filled.
        final UUID playerUUID = player.getUniqueId();
        HorizontalTable<LandProtectionField> table = new HorizontalTable<>("Owned Land Protection Fields", 5, new TableAdapter<LandProtectionField>() {
            @Override
            public void fillRow(Row row, LandProtectionField field, int i) {
                FieldSettings fieldSettings = field.getFieldSettings();
                Location fieldLocation = field.getLocation();

                // The count is looked up again for every drawn row, so all rows of one field type
                // show the same count. For example, a player owning 2 fields of a type limited to
                // 3 sees "2/3" on both of those rows.
                int amountOfFields = LandProtection.getAmountOfFields(playerUUID, fieldSettings.getIdentifier());

                row.setValue("Name", fieldSettings.getFieldName());
                row.setValue("Location", ChatColor.GRAY + "X:" + ChatColor.RESET + fieldLocation.getBlockX() + ChatColor.GRAY + " Y:" + ChatColor.RESET + fieldLocation.getBlockY() + ChatColor.GRAY + " Z:" + ChatColor.RESET + fieldLocation.getBlockZ() + " " + ChatColor.GRAY + fieldLocation.getWorld().getName());
                // The leading "" makes the whole expression string concatenation from the start,
                // because an int cannot be added directly to a ChatColor.
                row.setValue("Amt.", "" + amountOfFields + ChatColor.GRAY + "/" + ChatColor.RESET + fieldSettings.getMaxAmountOfFields());
            }
        });

        table.defineColumn("Name", 0, true);
        table.defineColumn("Location", 30);
        table.defineColumn("Amt.", 70);

        // The rows are this player's own fields, and the same player is the draw target, which is
        // why this method takes a Player instead of any CommandSender.
        table.draw(LandProtection.getFieldsForPlayer(player.getUniqueId()), page, player);
    }

    /**
     * Unlike the owned view, the field list comes from the caller, and the rows show the owner but
     * no per-type count.
     */
    public static void sendAllPlayerFields(CommandSender commandSender, List<LandProtectionField> fields, int page) {
        HorizontalTable<LandProtectionField> table = new HorizontalTable<>("All Placed Land Protection Fields", 5, new TableAdapter<LandProtectionField>() {
            @Override
            public void fillRow(Row row, LandProtectionField field, int i) {
                FieldSettings fieldSettings = field.getFieldSettings();
                Location fieldLocation = field.getLocation();

                row.setValue("Block", fieldSettings.getIdentifier());
                row.setValue("Owner", field.getOwnerName());
                row.setValue("Location", ChatColor.GRAY + "X:" + ChatColor.RESET + fieldLocation.getBlockX() + ChatColor.GRAY + " Y:" + ChatColor.RESET + fieldLocation.getBlockY() + ChatColor.GRAY + " Z:" + ChatColor.RESET + fieldLocation.getBlockZ() + " " + ChatColor.GRAY + fieldLocation.getWorld().getName());
            }
        });
        // Three columns, whose keys match the ones set in fillRow.
        table.defineColumn("Block", 0);
        table.defineColumn("Owner", 20);
        table.defineColumn("Location", 40);
        table.draw(fields, page, commandSender);
    }

    public static void sendPlayerIsNowTheNewOwnerOfThisLandControlField(CommandSender commandSender, Player newOwner, String fieldName) {
        // The message is built once and sent to both the sender and the new owner. If the sender
        // is the new owner, they receive it twice.
        String message = BASIC_HIGHLIGHT + newOwner.getName() + BASIC_CHAT_COLOR + " is now the new owner of this " + BASIC_HIGHLIGHT + fieldName;
        commandSender.sendMessage(message);
        newOwner.sendMessage(message);
    }

    public static void sendTheNewOwnerNeedsToStandInThisLandControlFieldWhileYouTransferOwnership(CommandSender commandSender, String fieldName) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "The new owner needs to stand in this " + WARNING_HIGHLIGHT + fieldName + WARNING_CHAT_COLOR + " while you transfer ownership");
    }

    public static void sendYouCannotPlaceLandControlFieldsInThisWorld(CommandSender commandSender) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "You cannot place Land Protection Fields in this world");
    }

    public static void sendConfigurationReloaded(CommandSender commandSender) {
        commandSender.sendMessage(BASIC_CHAT_COLOR + CONFIGURATION_RELOADED);
    }

    public static void sendForAllCommandsTypeLcHelp(CommandSender commandSender) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + FOR_ALL_COMMANDS_TYPE);
    }

    public static void sendFailedToExecuteCommandParameterContainsIllegalCharacters(CommandSender commandSender, String parameter) {
        // Sent as two separate lines. The second names the rejected parameter in the highlight
        // color.
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Failed to execute command");
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Parameter " + WARNING_HIGHLIGHT + parameter + WARNING_CHAT_COLOR + " contains illegal characters");
    }

    public static void sendCannotFindPlayer(CommandSender commandSender, String playerName) {
        commandSender.sendMessage(WARNING_CHAT_COLOR + "Cannot find player " + WARNING_HIGHLIGHT + playerName);
    }

    public static void sendYouHaveBeenGivenAccessToTheFieldAtLocation(CommandSender commandSender, String fieldName, Location fieldLocation) {
        // The recipient is whichever sender is passed in. The coordinate values are highlighted,
        // their labels use the base color, and the world name follows in the base color.
        commandSender.sendMessage(
                BASIC_CHAT_COLOR + "You have been given access to the field " + BASIC_HIGHLIGHT + fieldName + BASIC_CHAT_COLOR + " located at " +
                "X:" + BASIC_HIGHLIGHT + fieldLocation.getBlockX() + BASIC_CHAT_COLOR + " " +
                "Y:" + BASIC_HIGHLIGHT + fieldLocation.getBlockY() + BASIC_CHAT_COLOR + " " +
                "Z:" + BASIC_HIGHLIGHT + fieldLocation.getBlockZ() + " " +
                BASIC_CHAT_COLOR + fieldLocation.getWorld().getName());
    }

}
