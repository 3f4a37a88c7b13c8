/*
 * Builds a parameterized UPDATE that sets every column in the query's value map.
 */
package nl.misatro.mcclp.database.query;

import java.util.Map;

import nl.misatro.mcclp.database.McclpDatabaseTask;

public class UpdateQuery extends Query {

	public UpdateQuery(String tableName) {
		super(tableName);
	}

	@Override
	public McclpDatabaseTask create() {
		
		String values = ""; boolean firstRun = true;
		for(Map.Entry<String, String> keyValuePair : getValues().entrySet()) {
			
			if(!firstRun) values += ",";
			else firstRun = false;
			
			// Two entries give "UPDATE t SET a=?,b=?"; without a Where the update applies to all
			// rows.
			values += keyValuePair.getKey() + "=?";
		}
		String query = "UPDATE " + getTableName() + " SET " + values;
		
		return new McclpDatabaseTask(query, getValues().values().toArray(new String[0]));
	}

}
