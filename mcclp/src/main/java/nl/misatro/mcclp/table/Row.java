/*
 * Holds one table line's values keyed by column key, limited to the columns given at creation.
 * Unknown keys are ignored when set and read back as empty.
 */
package nl.misatro.mcclp.table;

import java.util.HashMap;
import java.util.List;

public class Row {
    private HashMap<String, String> columns = new HashMap<String, String>();

    public Row(List<Column> columns) {
        for (Column column : columns) {
            this.columns.put(column.key, "");
        }
    }

    public void setValue(String key, String value) {
        if (columns.containsKey(key)) {
            columns.put(key, value);
        }
    }

    protected String getValue(String key) {
        if (columns.containsKey(key)) {
            return columns.get(key);
        }

        return "";
    }
}
