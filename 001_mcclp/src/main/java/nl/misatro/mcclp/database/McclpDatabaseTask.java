package nl.misatro.mcclp.database;

/**
 * Holds a simple query String
 */
public class McclpDatabaseTask {
    private String query;

    public McclpDatabaseTask(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
