/*
 * Renders a paged, column-aligned table of items to a command sender without doing the work on the
 * server's main thread. Callers define columns, and optionally a comparator and a message, then
 * call draw, which schedules run asynchronously. run sorts the items, rejects bad pages, has the
 * TableAdapter fill one Row per item on the page and lays out all lines. The lines are then handed
 * to MessageCallback, which is scheduled back on the main thread to send them. Alignment uses an
 * estimated width per character rather than a character count.
 */
package nl.misatro.mcclp.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nl.misatro.mcclp.Mcclp;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.settings.Settings;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class HorizontalTable<T> extends BukkitRunnable {
    /**
     * Items per page, used both to slice items in run and to compute the page count.
     */
    private int pageSize;
    private int page;
    /**
     * Holds only the rows for the requested page; run fills it and the private draw reads it.
     */
    private List<Row> rows = new ArrayList<Row>();
    private List<Column> columns = new ArrayList<Column>();
    /**
     * Set in run, after which defineColumn ignores new columns, so rows and headers keep the same
     * column set.
     */
    private boolean closed;
    private String tableName;
    private String message;
    private int size;
    private TableAdapter<T> tableAdapter;
    private Comparator<T> comparator;
    private List<T> items;
    private CommandSender sender;

    public HorizontalTable(String tableName, int pageSize, TableAdapter<T> adapter) {
        this.tableAdapter = adapter;
        this.tableName = tableName;
        this.pageSize = pageSize;
    }

    public void setComparator(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    
    /**
     * Only stores the arguments and schedules run on an async thread; nothing is sent until that
     * task runs.
     */
    public void draw(List<T> items, int page, CommandSender sender) {
    	this.page = page;
    	this.items = items;
    	this.sender = sender;
    	
    	this.runTaskAsynchronously(Mcclp.getPlugin());
    }

    public void defineColumn(String header, int spacing) {
    	defineColumn(header, spacing, false);
    }
    
    /**
     * Columns are laid out in definition order. Spacing is the start position of the column's text
     * in estimated width units. With trim set, values are cut to fit before the next column's
     * start.
     */
    public void defineColumn(String header, int spacing, boolean trim) {
        if (!closed) {
            columns.add(new Column(header, spacing, trim));
        }
    }

    /**
     * Appends at most pageSize lines. Each column's padding is its start position minus the
     * rounded width used so far, so an overlong earlier value shrinks the next gap, and no spaces
     * are added once the width has passed the start.
     */
    private void draw(List<String> message) {
        // Calculating the number of total pages: the amount of items divided by the size of a page
        int maxPages = (int) Math.ceil((double) size / pageSize);

        printHeader(page, maxPages, message);

        for (int i = 0; i < pageSize; i++) {
            if (i < rows.size()) {
                double totalCount = 0;
                String row = "";

                for (Column column : columns) {
                    String spaces = "";

                    for (int k = 0; k < column.spacing - Math.round(totalCount); k++) {
                        spaces = spaces + " ";
                    }

                    String value = rows.get(i).getValue(column.key);

                    if (column.trim) {
                        int index = columns.indexOf(column) + 1;
                        // The last column has no next start position, so its values are never
                        // trimmed.
                        int nextSpacing = index < columns.size() ? columns.get(index).spacing : -1;

                        if (nextSpacing != -1) {
                            value = trimValue(value, (nextSpacing - column.spacing));
                        }
                    }

                    row = row + spaces + value + ChatColor.RESET;
                    totalCount += HorizontalTable.getSpaces(spaces + value);
                }

                message.add(row);
            }
        }
    }
 
    /**
     * Copies characters until their summed width passes trimSpaces minus 1.5, then returns the
     * copied prefix plus two dots; if the whole value fits, the original value is returned. Color
     * and reset codes are copied without adding width. Example with trimSpaces 6: in Steven, the
     * letters S, t and e sum to 4.0, and v brings the sum to 5.5, past 4.5, so the result is Ste
     * followed by two dots.
     */
    private String trimValue(String value, float trimSpaces) {
    	float totalSpaces = 0;
    	String returnValue = "";
    	
    	for(int i=0, len = value.length(); i < len; i++){
    		char c = value.charAt(i);
    		
    		// COLOR_CHAR is the section sign that starts a ChatColor code. The length check keeps
    		// charAt(i + 1) in bounds.
    		if(c == ChatColor.COLOR_CHAR && i < len - 1) { // If section symbol and there is room for a follow up...
    			char colorChar = value.charAt(i+1);
    			
    			ChatColor color = ChatColor.getByChar(colorChar);
    			
    			// Other format codes fall through, so they are counted and copied like ordinary
    			// characters.
    			if(color != null && (color.isColor() || color.equals(ChatColor.RESET))) {
    				// Color or reset code: keep it, but skip it so it is not counted
    				returnValue = returnValue + String.valueOf(ChatColor.COLOR_CHAR) + color.getChar();
    				i = i + 1;
    				continue;
    			}
    		}
    		
    		// Not a color or no room for a possibly follow up color... count!
    		totalSpaces = totalSpaces + HorizontalTable.getSpacesForChar(c);
    		
        	if(totalSpaces > trimSpaces - 1.5f) {
        		// Leave room for the trailing dots
        		return returnValue + "..";
        	}
        	
        	// Not a color
        	returnValue = returnValue + c;
    	}
    	
    	return value;
    }

    /**
     * Header cells use the same padding rule as the data rows, so each column key starts where its
     * values start. Example: if the first header measures 6.5 wide and the next column starts at
     * 10, round gives 7 and 3 spaces are added.
     */
    private void printHeader(int currentPage, int maxPages, List<String> returnMessage) {
        returnMessage.add("");
        returnMessage.add(ChatColor.DARK_GRAY + "== " + ChatColor.RESET + tableName + " " + ChatColor.GREEN + currentPage + ChatColor.GRAY + "/" + ChatColor.GREEN + maxPages + ChatColor.DARK_GRAY + " ==");

        if (maxPages > 1) {
            returnMessage.add(ChatColor.GRAY + "Type /" + Settings.BASE_COMMAND_IDENTIFIER + " page <1-" + maxPages + "> to scroll through pages");
        }

        returnMessage.add("");

        if (message != null) {
            returnMessage.add(message);
            returnMessage.add("");
        }

        double totalCount = 0;
        String row = "";

        for (Column column : columns) {
            String header = ChatColor.DARK_GREEN + column.key + ":";
            String spaces = "";

            for (int k = 0; k < column.spacing - Math.round(totalCount); k++) {
                spaces = spaces + " ";
            }

            row = row + spaces + header + ChatColor.RESET;
            totalCount += HorizontalTable.getSpaces(spaces + header);
        }

        returnMessage.add(row);
    }
    
    public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

    private static double getSpaces(String string) {
        double spaces = 0;
        // To count the spaces correctly that colorcodes are also stripped out first
        String strippedString = ChatColor.stripColor(string);

        for (int i = 0; i < strippedString.length(); i++) {
            char c = strippedString.charAt(i);
            spaces += getSpacesForChar(c);
        }

        return spaces;
    }
    
    /**
     * Relative character width: most characters count 1.5, a space, I, t and square brackets 1, f,
     * k, braces, angle brackets and parentheses 1.25, l 0.75, and i plus most punctuation 0.5.
     */
    private static float getSpacesForChar(char c) {
    	if (c == 'f' || c == 'k' || c == '{' || c == '}' || c == '<' || c == '>' || c == '(' || c == ')') {
            return 1.25f;
        } else if (c == 'l') {
            return 0.75f;
        } else if (c == 'i' || c == ',' || c == '.' || c == ':' || c == ';' || c == '!') {
            return .5f;
        } else if (c == ' ' || c == 'I' || c == '[' || c == ']' || c == 't') {
            return 1f;
        } else {
            return 1.5f;
        }
    }

	/**
	 * Runs on an async thread, and the comparator sorts the caller's list in place. Example: 7
	 * items with pageSize 5 give 2 pages, and page 2 fills rows only from indices 5 and 6.
	 */
	public void run() {
		if(comparator != null) {
			Collections.sort(items, comparator);
		}
		
		size = items.size();
		int id = page - 1;
	    closed = true;

	    // Calculating the number of total pages: the amount of items divided by the size of a page
	    int maxPages = (int) Math.ceil((double) size / pageSize);

	    // An invalid page sends only a warning, also scheduled on the main thread, and zero items
	    // get the separate no-information warning.
	    if (id >= maxPages || id < 0) {
	        if(maxPages == 0) {
	        	new MessageCallback(Messages.getWarningMessage(Messages.THIS_COMMAND_HAS_NO_INFORMATION_TO_DISPLAY), sender).runTask(Mcclp.getPlugin());
	        } else {
	        	new MessageCallback(Messages.getWarningMessage(Messages.PAGE_DOES_NOT_EXIST), sender).runTask(Mcclp.getPlugin());
	        }
	        
	        return;
	    }
	    
	    // Fill the rows for the requested page
		for (int i = (id * pageSize); i < (id * pageSize) + pageSize; i++) {
			if (i < items.size()) {
				T item = items.get(i);
				Row row = new Row(columns);
				rows.add(row);
				
				// The index passed is the item's position in the whole sorted list, not its
				// position within the page.
				tableAdapter.fillRow(row, item, i);
			}
		}
		
		// Build all lines first and send them in one call from the main thread
		List<String> message = new ArrayList<String>();
		this.draw(message);
		
		new MessageCallback(message, sender).runTask(Mcclp.getPlugin());
	}
	
	/**
	 * Carries finished lines from the async task to the main thread, where run sends them all in
	 * one sendMessage call.
	 */
	private class MessageCallback extends BukkitRunnable {
		private final List<String> message;
		private final CommandSender sender;
		
		public MessageCallback(String message, CommandSender sender) {
			this.message = new ArrayList<String>();
			this.message.add(message);
			this.sender = sender;
		}
		
		public MessageCallback(List<String> message, CommandSender sender) {
			this.message = message;
			this.sender = sender;
		}
		
		@Override
		public void run() {
			sender.sendMessage(message.toArray(new String[message.size()]));
		}
	}
}
