package nl.misatro.mcclp.table;

/**
 * A column of a HorizontalTable: its header, its start position and whether its values are trimmed.
 */
public class Column {
    final String key;
    final int spacing;
    final boolean trim;

    public Column(String key, int spacing, boolean trim) {
        this.key = key;
        this.spacing = spacing;
        this.trim = trim;
    }
}
