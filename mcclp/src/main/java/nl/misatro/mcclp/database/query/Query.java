package nl.misatro.mcclp.database.query;

import java.util.LinkedHashMap;
import java.util.Map;

import nl.misatro.mcclp.database.McclpDatabaseTask;

/**
 * Base of the queries: a table name and the column values, in the order they were given. create()
 * gives the SQL with a ? for each value, and the values as its parameters.
 */
public abstract class Query {

	private String tableName;
	private Map<String, String> values = new LinkedHashMap<String, String>();
	
	public Query(String tableName) {
		this.tableName = tableName;
	}
	
	public String getTableName() {
		return tableName;
	}
	
	public Map<String, String> getValues() {
		return values;
	}
	
	public Query value(String key, String value) {
		values.put(key, value);
		return this;
	}
	
	public Query value(String key, int value) {
		return value(key, Integer.toString(value));
	}
	
	public Query value(String key, long value) {
		return value(key, Long.toString(value));
	}
	
	public Query value(String key, boolean value) {
		return value(key, value ? "1":"0");
	}
	
	public Where where(String key, String value) {
		return new Where(key, value, this);
	}
	
	public abstract McclpDatabaseTask create();
}
