package nl.misatro.mcclp.database;

/**
 * Holds a simple query String, with a ? for each of its parameter values
 */
public class McclpDatabaseTask {
    private String query;
    private String[] parameters;

    public McclpDatabaseTask(String query, String... parameters) {
        this.query = query;
        this.parameters = parameters;
    }

    public String getQuery() {
        return query;
    }

    public String[] getParameters() {
        return parameters;
    }
}
