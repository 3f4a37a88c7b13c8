/*
 * Lists the two table orientations a caller can pick from.
 */
package nl.misatro.mcclp.table;

public enum TableOrientation {
    horizontal,
    vertical
}
