/*
 * Callback that fills a table Row from one item and its list index.
 */
package nl.misatro.mcclp.table;

public interface TableAdapter<T> {
    void fillRow(Row row, T item, int index);
}
