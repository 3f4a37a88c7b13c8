package nl.misatro.mcclp.database.query;

import java.util.Map;

public class InsertQuery extends Query {

	public InsertQuery(String tableName) {
		super(tableName);
	}

	@Override
	public String create() {
		
		String fields = ""; boolean firstRun = true; String values = "";
		for(Map.Entry<String, String> keyValuePair : getValues().entrySet()) {
			
			if(!firstRun) { fields += ","; values += ","; }
			else firstRun = false;
			
			fields += keyValuePair.getKey();
			values += "'" + keyValuePair.getValue() + "'";
		}
		String query = "INSERT INTO " + getTableName() + " (" + fields + ") VALUES (" + values + ")";
		
		return query;
	}

}
