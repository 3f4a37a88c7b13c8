package nl.misatro.mcclp.table;

import java.util.Comparator;

/**
 * Orders headers longest first, so the first one sets where the values of a VerticalTable start.
 */
public class HeaderComparator implements Comparator<String> {

    @Override
    public int compare(String header1, String header2) {
        return Integer.compare(header2.length(), header1.length());
    }
}
