/*
 * Adds equality conditions to another query. Values of every type are stored as strings in one
 * map. create() builds the wrapped query, appends a WHERE clause with the conditions joined by
 * AND, and adds the condition values after the wrapped query's own parameters.
 */
package nl.misatro.mcclp.database.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.misatro.mcclp.database.McclpDatabaseTask;

public class Where {

	/**
	 * Keyed by column, so naming a column twice keeps only the last value. The map is never empty,
	 * since each constructor adds one entry.
	 */
	private Map<String, String> values = new HashMap<String, String>();
	private Query query;
	
	public Where(String key, String value, Query query) {
		values.put(key, value);
		this.query = query;
	}
	
	public Where(String key, int value, Query query) {
		values.put(key, Integer.toString(value));
		this.query = query;
	}
	
	public Where(String key, double value, Query query) {
		values.put(key, Double.toString(value));
		this.query = query;
	}
	
	public Where(String key, long value, Query query) {
		values.put(key, Long.toString(value));
		this.query = query;
	}
	
	public Where(String key, boolean value, Query query) {
		// Booleans become "1" or "0".
		values.put(key, value ? "1":"0");
		this.query = query;
	}
	
	public Where and(String key, String value) {
		values.put(key, value);
		return this;
	}
	
	public Where and(String key, int value) {
		values.put(key, Integer.toString(value));
		return this;
	}
	
	public Where and(String key, double value) {
		values.put(key, Double.toString(value));
		return this;
	}
	
	public Where and(String key, long value) {
		values.put(key, Long.toString(value));
		return this;
	}
	
	public Where and(String key, boolean value) {
		values.put(key, value ? "1":"0");
		return this;
	}
	
	public McclpDatabaseTask create() {
		
		boolean firstRun = true; String whereString = "";
		for(Map.Entry<String, String> keyValuePair : values.entrySet()) {
			
			if(!firstRun) whereString += " AND ";
			else firstRun = false;
			
			whereString += keyValuePair.getKey() + "=?";
		}
		
		McclpDatabaseTask task = query.create();
		List<String> parameters = new ArrayList<String>(Arrays.asList(task.getParameters()));
		// SET and VALUES placeholders come before the WHERE ones, so adding these parameters last
		// keeps each one matched. For example, an update of a with a condition on b gives "UPDATE
		// t SET a=? WHERE b=?" with parameters in that order.
		parameters.addAll(values.values());
		return new McclpDatabaseTask(task.getQuery() + " WHERE " + whereString, parameters.toArray(new String[0]));
	}
}
