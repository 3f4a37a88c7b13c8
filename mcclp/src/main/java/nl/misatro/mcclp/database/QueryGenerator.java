package nl.misatro.mcclp.database;

import nl.misatro.mcclp.database.query.DeleteQuery;
import nl.misatro.mcclp.database.query.InsertQuery;
import nl.misatro.mcclp.database.query.UpdateQuery;

/**
 * Gets instances of specific queries
 */
public class QueryGenerator {
    /**
     * Gets an Insert query
     * @param tableName
     * @return InsertQuery
     */
    public static InsertQuery createInsertQuery(String tableName) {
        return new InsertQuery(tableName);
    }

    /**
     * Gets an Update query
     * @param tableName
     * @return UpdateQuery
     */
    public static UpdateQuery createUpdateQuery(String tableName) {
        return new UpdateQuery(tableName);
    }

    /**
     * Gets a Delete query
     * @param tableName
     * @return DeleteQuery
     */
    public static DeleteQuery createDeleteQuery(String tableName) {
        return new DeleteQuery(tableName);
    }
}
