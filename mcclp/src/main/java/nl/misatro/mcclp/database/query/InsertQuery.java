/*
 * Builds a parameterized INSERT from the query's column-to-value map.
 */
package nl.misatro.mcclp.database.query;

import java.util.Map;

import nl.misatro.mcclp.database.McclpDatabaseTask;

public class InsertQuery extends Query {

	public InsertQuery(String tableName) {
		super(tableName);
	}

	@Override
	public McclpDatabaseTask create() {
		
		String fields = ""; boolean firstRun = true; String values = "";
		// Columns, placeholders and parameters all come from the same map, so they line up. For
		// example, {owner=a, name=b} gives "INSERT INTO t (owner,name) VALUES (?,?)" with
		// parameters a, b.
		for(Map.Entry<String, String> keyValuePair : getValues().entrySet()) {
			
			if(!firstRun) { fields += ","; values += ","; }
			else firstRun = false;
			
			fields += keyValuePair.getKey();
			values += "?";
		}
		String query = "INSERT INTO " + getTableName() + " (" + fields + ") VALUES (" + values + ")";
		
		return new McclpDatabaseTask(query, getValues().values().toArray(new String[0]));
	}

}
