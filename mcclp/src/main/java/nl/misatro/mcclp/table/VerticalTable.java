/*
 * Shows a single record as label and value lines, with every value padded to start at a common
 * estimated width. setValue stores values in the only row map, which the constructor creates, and
 * draw sends a title and then one line per header in insertion order.
 */
package nl.misatro.mcclp.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class VerticalTable {
    private int pageSize;
    /**
     * Always holds exactly one map, at index 0, created in the constructor.
     */
    private List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    private List<String> headers = new ArrayList<String>();
    private String tableName;
    private String message;

    public VerticalTable(String tableName, int pageSize) {
        this.tableName = tableName;
        this.pageSize = pageSize;
        rows.add(new HashMap<String, String>());
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A repeated column name is ignored, so the first value set for it is kept.
     */
    public void setValue(String column, String value) {
        if (!headers.contains(column)) {
            headers.add(column);
            rows.get(0).put(column, value);
        }
    }

    /**
     * At least one setValue call is needed first, because the first sorted header is read with
     * get(0).
     */
    public void draw(CommandSender sender, int page) {
        sender.sendMessage("");
        sender.sendMessage(ChatColor.DARK_GRAY + "==" + ChatColor.RESET + tableName + ChatColor.DARK_GRAY + " ==");
        sender.sendMessage("");

        List<String> compareHeaders = new ArrayList<String>(headers);
        Collections.sort(compareHeaders, new HeaderComparator());
        // Values start at the width of the first header in HeaderComparator order plus 5. Example:
        // for Owner, width 7.5, that is 12.5, and the line Owner: measures 9, so the loop adds 4
        // spaces.
        double numberOfSpaces = getSpaces(compareHeaders.get(0)) + 5;

        for (String header : headers) {
            String drawHeader = ChatColor.DARK_GREEN + header + ": ";
            String spaces = "";

            for (int k = 0; k < numberOfSpaces - getSpaces(drawHeader); k++) {
                spaces = spaces + " ";
            }

            String row = drawHeader + ChatColor.RESET + spaces + rows.get(0).get(header) + ChatColor.RESET;

            sender.sendMessage(row);
        }
    }

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

    /**
     * Same per-character width estimate as HorizontalTable, applied after color codes are removed.
     */
    private static double getSpaces(String string) {
        double spaces = 0;
        // To count the spaces correctly that colorcodes are also stripped out first
        String strippedString = ChatColor.stripColor(string);

        for (int i = 0; i < strippedString.length(); i++) {
            char c = strippedString.charAt(i);

            if (c == 'f' || c == 'k' || c == '{' || c == '}' || c == '<' || c == '>' || c == '(' || c == ')') {
                spaces += 1.25;
            } else if (c == 'l') {
                spaces += .75;
            } else if (c == 'i' || c == ',' || c == '.' || c == ':' || c == ';' || c == '!') {
                spaces += .5;
            } else if (c == ' ' || c == 'I' || c == '[' || c == ']' || c == 't') {
                spaces += 1;
            } else {
                spaces += 1.5;
            }
        }

        return spaces;
    }
}
