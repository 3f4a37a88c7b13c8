/*
 * Builds a DELETE statement for the table; unless it is wrapped in a Where, it matches every row.
 */
package nl.misatro.mcclp.database.query;

import nl.misatro.mcclp.database.McclpDatabaseTask;

public class DeleteQuery extends Query {

	public DeleteQuery(String tableName) {
		super(tableName);
	}

	@Override
	public McclpDatabaseTask create() {
		return new McclpDatabaseTask("DELETE FROM " + getTableName());
	}

}
